/*
 * Takes a per-class instance-count snapshot of the running JVM by running the jmap tool's
 * histogram on the JVM's own process id. It then writes the classes whose counts grew between two
 * snapshots to a text file. record() returns a TreeMap keyed by class name, so its entries come
 * out in ascending name order. diff() depends on that order and walks both maps side by side in a
 * single pass. A typical use is record(), run the code under study, record() again, then diff()
 * the two maps.
 */
package com.daldetro.commun.technical;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.mixte.service.SesRuntimeException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class JMapExecutor {
	
	/**
	 * Parses only the output lines after the third. A line counts only when splitting it on
	 * whitespace gives exactly five tokens; the third token is the instance count and the fifth is
	 * the class name.
	 */
	public static Map<String, Integer> record() throws SesException {
		try{
			Map<String, Integer> map = new TreeMap<String, Integer>();
			
			final int pid = JvmPid.getPid();
			// Looks for jmap in the bin directory next to the java.home directory, so the running
			// JVM must sit inside an installation that ships that tool.
			final String command = String.format("%s/../bin/jmap", System.getProperties().get("java.home"));
			
			Process p = Runtime.getRuntime().exec(new String[] { command, "-histo", String.valueOf(pid) });
			
			BufferedReader bri = new BufferedReader(new InputStreamReader(p.getInputStream()));
			int lineNumber = 0;
			String line;
			while ((line = bri.readLine()) != null) {
				lineNumber++;
				if(lineNumber > 3){
					// A line with leading spaces yields an empty first token. For example "   1:
					// 1200   48000  java.lang.String" splits into "", "1:", "1200", "48000",
					// "java.lang.String", which gives the entry java.lang.String=1200.
					String[] split = line.split("\\s+");
					if(split.length == 5){
						// A repeated class name overwrites the earlier count. A non-numeric count
						// throws NumberFormatException, which is wrapped below.
						map.put(split[4], Integer.parseInt(split[2]));
					}
				}
			}
			
			bri.close();
			// The output is read to its end before waiting, so the child process is not left
			// blocked on a full pipe while this thread waits for it.
			p.waitFor();
			
			return map;
		}
		catch (Exception exception) {
			// Any failure, including a missing jmap executable or a parse error, reaches callers
			// as SesException.
			throw new SesException(exception, null);
		}

	}
	
	/**
	 * Both maps must iterate in ascending String order, as the TreeMaps from record() do; with
	 * other maps the walk pairs the wrong entries. Classes found only in beforeMap are dropped and
	 * classes found only in afterMap are reported with their full count. Shared classes are
	 * reported with the increase only when it is positive. Example: before {A=5, C=2} and after
	 * {A=8, B=1, C=2} give A 3 and B 1.
	 */
	public static void diff(Map<String, Integer> beforeMap, Map<String, Integer> afterMap, String filePath){
		final Iterator<Entry<String, Integer>> beforeIterator = beforeMap.entrySet().iterator();
		final Iterator<Entry<String, Integer>> afterIterator = afterMap.entrySet().iterator();
		
		Entry<String, Integer> currentBeforeEntry = null;
		String currentBeforeClass = null;
		int currentBeforeCount = 0;
		if(beforeIterator.hasNext()){
			currentBeforeEntry = beforeIterator.next();
			currentBeforeClass = currentBeforeEntry.getKey();
			currentBeforeCount = currentBeforeEntry.getValue();
		}
		else{
			currentBeforeEntry = null;
			currentBeforeClass = null;
		}
		
		final Set<InstanceCount> instanceCounts= new TreeSet<InstanceCount>();
		
		Entry<String, Integer> currentAfterEntry = null;
		String currentAfterClass = null;
		int currentAfterCount = 0;
		if(afterIterator.hasNext()){
			currentAfterEntry = afterIterator.next();
			currentAfterClass = currentAfterEntry.getKey();
			currentAfterCount = currentAfterEntry.getValue();
		}
		else{
			currentAfterEntry = null;
			currentAfterClass = null;
		}
		
		while(true){
			if(currentBeforeEntry == null && currentAfterEntry == null){
				break;
			}
			
			int compareto = 0;
			// A null class marks an exhausted iterator. Forcing the comparison toward the other
			// side lets the other map's remaining entries drain until both sides are null.
			if(currentBeforeClass == null){
				compareto = 1;
			}
			else if(currentAfterClass == null){
				compareto = -1;
			}
			else{
				compareto = currentBeforeClass.compareTo(currentAfterClass);
			}
			
			// Before's class sorts first, so it has no counterpart in after and is skipped.
			if(compareto < 0){
				if(beforeIterator.hasNext()){
					currentBeforeEntry = beforeIterator.next();
					currentBeforeClass = currentBeforeEntry.getKey();
					currentBeforeCount = currentBeforeEntry.getValue();
				}
				else{
					currentBeforeEntry = null;
					currentBeforeClass = null;
				}
			}
			else if(compareto > 0){
				// After's class is absent from before, so all of its instances count as new.
				instanceCounts.add(new InstanceCount(currentAfterClass, currentAfterCount));
				if(afterIterator.hasNext()){
					currentAfterEntry = afterIterator.next();
					currentAfterClass = currentAfterEntry.getKey();
					currentAfterCount = currentAfterEntry.getValue();
				}
				else{
					currentAfterEntry = null;
					currentAfterClass = null;
				}
			}
			else{
				// An equal or lower count is not written.
				if(currentAfterCount > currentBeforeCount){
					instanceCounts.add(new InstanceCount(currentAfterClass, currentAfterCount-currentBeforeCount));
				}
				
				if(beforeIterator.hasNext()){
					currentBeforeEntry = beforeIterator.next();
					currentBeforeClass = currentBeforeEntry.getKey();
					currentBeforeCount = currentBeforeEntry.getValue();
				}
				else{
					currentBeforeEntry = null;
					currentBeforeClass = null;
				}
				
				if(afterIterator.hasNext()){
					currentAfterEntry = afterIterator.next();
					currentAfterClass = currentAfterEntry.getKey();
					currentAfterCount = currentAfterEntry.getValue();
				}
				else{
					currentAfterEntry = null;
					currentAfterClass = null;
				}
			}
		}
		
		try {
			// Opens filePath for writing and replaces any earlier content. Lines follow the
			// TreeSet's iteration order, which comes from InstanceCount's own ordering.
			final PrintWriter writer = new PrintWriter(filePath);
			for(InstanceCount instanceCount : instanceCounts){
				// Right-aligns the count in six characters, followed by a space and the class
				// name, for example "     3 A".
				writer.print(String.format("%6d", instanceCount.getCount()));
				writer.print(' ');
				writer.println(instanceCount.getClassName());
			}
			writer.close();
		} 
		catch (Exception exception) {
			throw new SesRuntimeException(exception);
		}
	}
}
