package com.briletec.osppre.testing;

//============================
public class TestRestoreConcepts
//============================
{

//-------------------------
	public static void main(String[] args)
//-------------------------
	{
		
	}

}
