/*
 * Defines named categories of sweep width multipliers, such as altitude, weather, season and crew
 * condition, and keeps them in a shared static list. Each category holds AdjustmentType entries,
 * each with a type name and a multiplier. Categories can be written as text files, with the
 * category on the first line and then one "type,multiplier" line per entry, and read back from
 * such files. readFromDir replaces the static list with whatever the directory holds.
 */
package com.briletec.osppre.searchWizard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchAdjustments {
	/**
	 * Inner, not static, class, so each instance needs an enclosing SearchAdjustments, and it logs
	 * through the outer class's logger.
	 */
	public class AdjustmentType implements NamedObject{
		private double adjustment;
		private String type;
		String category;
		
		public AdjustmentType(String category, String type, double adjustment) {
			super();
			this.category=category;
			this.setType(type);
			this.setAdjustment(adjustment);
		}

		public double getAdjustment() {
			LOGGER.debug("Getting adjustment: '{}, {}, {}'", category,  type, adjustment);
			return adjustment;
		}

		/**
		 * Parses one "type,multiplier" line as written by toString. A line without a comma throws
		 * ArrayIndexOutOfBoundsException, and a non-numeric multiplier throws
		 * NumberFormatException. Category is left unset here.
		 */
		public AdjustmentType(String line) {
			String[] split = line.split(",");
			// A type name containing a comma would be cut at the comma, so names must not contain
			// commas for writing and reading to round-trip.
			this.setType(split[0]);
			this.setAdjustment(Double.parseDouble(split[1]));
		}

		public String getCategory() {
			return category;
		}

		@Override
		public String getName() {
			return getType();
		}

		public String getType() {
			return type;
		}

		public void setAdjustment(double adjustment) {
			this.adjustment = adjustment;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		@Override
		public String toString() {
			// Is the exact line format that the line-parsing constructor reads back, e.g.
			// "Overcast,0.95".
			return getType()+","+getAdjustment();
		}
	}
	
	private final static Logger LOGGER = LoggerFactory.getLogger(SearchAdjustments.class);

	public static SearchAdjustments altitudeAdjustments;
	public static SearchAdjustments weatherConditionsAdjustments;
	public static SearchAdjustments timeOfYearAdjustments;
	public static SearchAdjustments crewConditionAdjustments;
	/**
	 * Public and mutable; readFromDir swaps in a new list, so holders of the old reference keep
	 * seeing the built-in defaults.
	 */
	public static List<SearchAdjustments> searchAdjusments; 

	static {
		altitudeAdjustments = new SearchAdjustments("Platform altitude");
		altitudeAdjustments.addAdjustmentType("Platform altitude", "Under 1000 feet", 1.0);
		altitudeAdjustments.addAdjustmentType("Platform altitude", "1000 to 2500 feet", 0.9);
		altitudeAdjustments.addAdjustmentType("Platform altitude", "Over 2500 feet", 0.75);

		weatherConditionsAdjustments = new SearchAdjustments("Weather conditions");
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Clear", 1.0);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Overcast", 0.95);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Heavy cloud cover", 0.9);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Light precipitation", 0.8);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Heavy precipitation", 0.7);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Light fog", 0.7);
		weatherConditionsAdjustments.addAdjustmentType("Weather conditions", "Heavy fog", 0.4);

		timeOfYearAdjustments = new SearchAdjustments("Season");
		timeOfYearAdjustments.addAdjustmentType("Season", "Spring", 0.9);
		timeOfYearAdjustments.addAdjustmentType("Season", "Summer", 0.8);
		timeOfYearAdjustments.addAdjustmentType("Season", "Fall", 0.9);
		timeOfYearAdjustments.addAdjustmentType("Season", "Winter", 1.0);

		crewConditionAdjustments = new SearchAdjustments("Crew condition");
		crewConditionAdjustments.addAdjustmentType("Crew condition", "Fresh", 1.0);
		crewConditionAdjustments.addAdjustmentType("Crew condition", "Fatigued", 0.85);
		crewConditionAdjustments.addAdjustmentType("Crew condition", "Very fatigued", 0.6);

		searchAdjusments = new ArrayList<>();
		searchAdjusments.add(altitudeAdjustments);
		searchAdjusments.add(weatherConditionsAdjustments);
		searchAdjusments.add(timeOfYearAdjustments);
		searchAdjusments.add(crewConditionAdjustments);
	}

	/**
	 * Written as the first line of a category file, and used by writeSearchAdjustments as the file
	 * name.
	 */
	String category;
	List<AdjustmentType> types;

	public SearchAdjustments(String category) {
		super();
		this.category=category;
		types = new ArrayList<AdjustmentType>();
	}

	public static void main(String[] args) {
		File dir = new File("C:\\Users\\user\\Desktop","temp");
		dir.mkdir();
		try {
			writeSearchAdjustments(dir);
			readFromDir(dir);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The first line becomes the category name and every later line becomes one entry. An empty
	 * stream gives a null category with no entries, and a blank line throws while being parsed.
	 */
	public static SearchAdjustments read(BufferedReader br) throws IOException {
		String name = br.readLine();
		SearchAdjustments defaultAdjustments = new SearchAdjustments(name);
		String line = br.readLine();

		while(line!=null){
			defaultAdjustments.addAdjustmentType(line);
			line = br.readLine();
		}

		return defaultAdjustments;
	}

	/**
	 * Reads every file in the directory, whatever its name, as one category. The list order
	 * follows listFiles, which is not sorted.
	 */
	public static void readFromDir(File dir) throws IOException {
		List<SearchAdjustments> readInSearchAdjustments = new ArrayList<>();
		File[] listFiles = dir.listFiles();
		if (listFiles!=null) {
			for (File file : listFiles) {
				SearchAdjustments sa = read(file);
				readInSearchAdjustments.add(sa);
			}
		} else {
			// listFiles returns null when dir is not a directory or cannot be read; the static
			// list is then still replaced, with an empty one.
			LOGGER.warn("dir was empty for dir {}", dir);
		}
		searchAdjusments=readInSearchAdjustments;
		
	}

	public static void writeSearchAdjustments(File dir) throws IOException {
		for (SearchAdjustments searchAdjustments : searchAdjusments) {
			// One file per category, named category + ".txt", so a second category with the same
			// name would overwrite the first file.
			File file = new File(dir,searchAdjustments.getCategory()+".txt");
			searchAdjustments.writeToFile(file);
		}
	}

	public void addAdjustmentType(String s) {
		types.add(new AdjustmentType(s));
	}

	/**
	 * Copies the entries into a List<Object>, the same list type that PanelWithOption takes for
	 * its options.
	 */
	public List<Object> getAdjustmentTypes() {
		List<Object> at = new ArrayList<>();
		for (AdjustmentType adjustmentType : types) {
			at.add(adjustmentType);
		}
		return at;
	}

	public List<String> getAdjustmentTypesNames() {
		List<String> at = new ArrayList<>();
		for (AdjustmentType adjustmentType : types) {
			at.add(adjustmentType.getType());
		}
		return at;
	}

	/**
	 * Prints the newline before each entry after the first, so the output has no trailing newline
	 * and read does not see a blank final line.
	 */
	public void write(PrintWriter pw) {
		pw.println(category);
		boolean first=true;
		for (AdjustmentType adjustmentType : types) {
			if (!first)
				pw.println();
			else
				first=false;
				
			pw.print(adjustmentType);

		}
	}

	public void writeToFile(File file) throws IOException {
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		write(pw);
		pw.flush();
		pw.close();
	}

	public void addAdjustmentType(String category, String type, double adjustment) {
		types.add(new AdjustmentType(category, type, adjustment));
	}

	public static SearchAdjustments read(File file) throws IOException {
		LOGGER.debug("Reading in search adjustments from file: {}", file);
		// try-with-resources closes the reader even when parsing throws.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			return read(br);
		}
	}

	public String getCategory() {
		return category;
	}

}
