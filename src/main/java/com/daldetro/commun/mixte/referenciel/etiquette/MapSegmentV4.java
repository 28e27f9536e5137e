/*
 * Builds, lazily and from one shared instance, the table linking each physical LCD segment to the
 * memory bit that drives it, parsed from the classpath resource mappingMemSeg.txt beside this
 * class. Both public accessors lock the instance, call computeMapIFN to load the table if it is
 * still unset, then read it. Each line becomes a SegmentPhysiqueLCDV4 keyed by its segment's
 * C<common>S<segment> text. A malformed line or read failure throws SesTechnicalException and
 * leaves the table unset, so a later call parses again.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.log4j.Logger;

public final class MapSegmentV4 {
	
	protected static final Logger LOGGER = org.apache.log4j.Logger.getLogger(MapSegmentV4.class);

	private final static MapSegmentV4 instance = new MapSegmentV4();
	
	/**
	 * Null until a load succeeds, and keyed by SegmentPhysiqueEtMemoireLcd.toString(), such as
	 * C2S15.
	 */
	private Map<String, SegmentPhysiqueLCDV4> mapSegment;	
	
	public static MapSegmentV4 getInstance()
	{
		return instance;
	}

	private MapSegmentV4(){
	}
	
	/**
	 * Returns null when no line of the resource named that segment.
	 */
	public SegmentPhysiqueLCDV4 getSegmentPhysiqueLCDV4(String identifiantSeg) throws SesTechnicalException{
		SegmentPhysiqueLCDV4 segLCD;
		synchronized (this) {
			computeMapIFN();
			segLCD=mapSegment.get(identifiantSeg);
		}
		return segLCD;
	}

	/**
	 * Copies the keys into a new array while still locked, so callers never iterate the live key
	 * set.
	 */
	public String[] getPhysicIdentity() throws SesTechnicalException {
		String[] names;
		synchronized (this) {
			computeMapIFN();
			final Set<String> keys = mapSegment.keySet();
			names = new String[keys.size()];
			keys.toArray(names);
		}
		return names;
	}
	
	
	private void computeMapIFN() throws SesTechnicalException {
		// Both callers hold the instance lock here, so two threads cannot build the table at once.
		if(null == mapSegment){
			Map<String, SegmentPhysiqueLCDV4> map = new HashMap<String, SegmentPhysiqueLCDV4>();
			URL url = getClass().getResource("mappingMemSeg.txt");
			
			InputStream in;
			try {
				in = url.openStream();
			} catch (IOException exception) {
				throw new SesTechnicalException("ressource '"+url+"' failed open", exception );
			}
			if(in==null) throw new SesTechnicalException("ressource '"+url+"' not found");
			
			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			try {
				String line;
				int n = 0;
				while(null != (line = bufferedReader.readLine())){
					n++;
					Scanner scanner = new Scanner(line);
					// Splits on X, :, ;C and S, so a line such as X0A:3;C2S15 yields 0A, 3, 2 and
					// 15. These are the nibble, bit, common line and segment line.
					scanner.useDelimiter("X|:|;C|S");
					if(!scanner.hasNext()) throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected nibble address");
					
					int adresseQuartet;
					String token = scanner.next();
					try{
						// Only the nibble address is read as hexadecimal; the other three fields
						// are decimal.
						adresseQuartet = Integer.parseInt(token,16);						
					}catch(NumberFormatException exception){
						throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected nibble address", exception);
					}
					
					if(!scanner.hasNext()) throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected bit number");
					token = scanner.next();
					int numeroBitDansQuartet;
					try{
						numeroBitDansQuartet  = Integer.parseInt(token);						
					}catch(NumberFormatException exception){
						throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected bit number", exception);
					}
					
					if(!scanner.hasNext()) throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected physical column number");
					token = scanner.next();
					int numeroLigneCommune;
					try{
						numeroLigneCommune  = Integer.parseInt(token);						
					}catch(NumberFormatException exception){
						throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected physical column number", exception);
					}
					
					if(!scanner.hasNext()) throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected physical segment number");
					token = scanner.next();
					int numeroLigneSegment;
					try{
						numeroLigneSegment  = Integer.parseInt(token);						
					}catch(NumberFormatException exception){
						throw new SesTechnicalException("in ressource '"+url+"' line "+n+" expected physical segment number", exception);
					}
					
					SegmentPhysiqueLCDV4 def = new SegmentPhysiqueLCDV4();
					def.setAdresseQuartet(adresseQuartet);
					def.setNumeroBitDansQuartet(numeroBitDansQuartet);
					def.setNumeroLigneSegment(numeroLigneSegment);
					def.setNumeroLigneCommune(numeroLigneCommune);
					// A later line with the same C/S key replaces the earlier entry.
					map.put(def.getSegmentPhysiqueLcd().toString(), def);
				}
				// Assigned only after every line has parsed, so a failure part-way never publishes
				// a partial table.
				mapSegment = map;
			} catch (IOException exception) {
				throw new SesTechnicalException(exception);
			} finally {
				try {
					// Closing the buffered reader also closes the underlying stream. A close
					// failure is only logged, so it does not replace the parse result or the
					// exception already thrown.
					bufferedReader.close();
				} catch (IOException exception) {
					LOGGER.warn("close failed", exception);
				}
			}
		}
	}
}
