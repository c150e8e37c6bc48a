package com.bbn.roger.policy;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.SortedSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Interface for a policy manager. Policies are usually specified through files and generally use a specific
 * serialization language, e.g. YAML or XML. The data within a policy file is called the <i>policy data</i>.
 * 
 * <p>
 * Each created policy has a name, and since files do not have names, an index
 * is used instead.
 *  
 * <p>
 * For Windows and UNIX systems, an example of a policy ID could be either of
 * the following: <code>mys3policy</code> or <code>/data/policies/mys3policy</code>. For Windows,
 * an example of a Policy ID could be <code>C:\policies\mys3policy</code>.
 */
public interface PolicyManager {
	
	/**
	 * Every method takes a policy name, which may be a bare name or a file path, as in the
	 * examples above.
	 */
	public boolean containsPolicy(String policyName) ;
	
	/**
	 * The byte, file, string, JSON, YAML and XML accessors all address the policy data of the same
	 * named policy. They differ only in how that data is decoded or encoded.
	 */
	public byte[] getPolicyAsBytes(String policyName)
			throws IOException, URISyntaxException;

	public File getPolicyAsFile(String policyName)
			throws IOException, URISyntaxException;

	/**
	 * Given an {@code policyName}, sets {@code policyContents} as the policy
	 * data for that policy's file.
	 * 
	 * @param policyName
	 *            The name of the policy whose contents to modify.
	 * @param policyContents
	 *            the desired policy contents.
	 * @return {@code true} if we created a file to store the policy; else
	 *         {@code false}.
	 */
	public boolean updatePolicyAsBytes(String policyName, byte[] policyContents)
			throws IOException, URISyntaxException;

	public JsonNode getPolicyAsJsonNode(String policyName)
			throws IOException, URISyntaxException;

	public <T> T getPolicyAsJsonObject(String policyName, Class<T> objectType)
			throws IOException, URISyntaxException;

	/**
	 * Like updatePolicyAsBytes, each update method returns true when a new file had to be created
	 * for the policy, and false otherwise.
	 */
	public <T> boolean updatePolicyAsJson(String policyName, T toSerialize)
			throws IOException, URISyntaxException;

	public Document getPolicyAsXml(String policyName)
			throws IOException, ParserConfigurationException, SAXException, URISyntaxException;

	public boolean updatePolicyAsXml(String policyName, Document xmlDocument)
			throws IOException, TransformerException, URISyntaxException;

	/**
	 * Overload for callers that supply their own configured DocumentBuilder. Because the builder
	 * already exists, this overload does not declare ParserConfigurationException.
	 */
	public Document getPolicyAsXml(String policyName, DocumentBuilder builder)
			throws SAXException, IOException, URISyntaxException;

	public <T> T getPolicyAsYamlObject(String policyName, Class<T> type)
			throws IOException, URISyntaxException;

	public String getPolicyAsString(String policyName)
			throws IOException, URISyntaxException;

	public boolean updatePolicyAsString(String policyName, String policyData)
			throws IOException, URISyntaxException;

	public <T> boolean updatePolicyAsYaml(String policyName, T toSerialize)
			throws IOException, URISyntaxException;
	
	/**
	 * Policy files carry no names, so the name-to-policy mapping lives in an index, and this call
	 * changes that index. It throws IOException on failure.
	 */
	public void updateIndex(String policyType, PolicyType type, String replacementPolicy, Class thisClass) throws IOException;

	/**
	 * Lists all policies for all policy types
	 * @return the policies for all policy types
	 */
	public SortedSet<String> listAllPolicies();
	
	/**
	 * Lists policy names by policy type
	 * @return all of the policies of type {@code iType}
	 */
	public SortedSet<String> listPoliciesByType(PolicyType iType);	

}
