/*
 * Loads the classpath Spring file scenario.xml, takes the bean "scenario1" as a Scenario and
 * writes it as XStream XML to test/scenario1.x.xml. ScenarioContainer later reads files in this
 * format.
 */
package com.daldetro.test.scenarios;

import com.thoughtworks.xstream.XStream;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Permet de générer les fichiers XML en format XStream
 */
public final class SpringToXStream {

	private SpringToXStream() {
		// DO NOTHING
	}
	
	public static void main(final String[] args) {
		final String pathFichierXMLSpring = "com/daldetro/test/scenarios/scenario.xml";
		final String[] arrayDePathFichierXMLSpring = { pathFichierXMLSpring };
		final ClassPathXmlApplicationContext springContext = new ClassPathXmlApplicationContext(arrayDePathFichierXMLSpring);

		final String nameOfBean = "scenario1";
		// Throws ClassCastException if the bean is not a Scenario.
		final Scenario scenario = (Scenario) springContext.getBean(nameOfBean);
		
		final String path = "test/scenario1.x.xml";

		try {
			// The path is relative to the working directory; if the folder is missing, the
			// FileNotFoundException is only printed.
			final OutputStream outputStream = new FileOutputStream(path);
			final XStream xStream = new XStream();
			xStream.toXML(scenario, outputStream);
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
