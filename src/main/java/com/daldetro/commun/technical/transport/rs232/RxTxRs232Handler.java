/*
 * Plugs the RxTx serial library into the RS232 handler base. It lists the serial port names that
 * RxTx finds, and it builds a connection for a name only when the RxTx connection class accepts
 * that name. Both constructors tell the base that resources come as a list and use the RxTx
 * library; one of them also passes on the handler it receives.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.common.RxTx;

import gnu.io.CommPortIdentifier;

import java.util.List;

/**
 * Handler for RS232 using the RxTx library.
 * 
 */
public class RxTxRs232Handler extends AbstractRs232Handler
{
	public RxTxRs232Handler( AbstractTransportHandler handlerSuivant ){
		super( handlerSuivant, EnumSystemResourceType.LIST, EnumLibraryType.RXTX ) ;
	}

	public RxTxRs232Handler(){
		super( EnumSystemResourceType.LIST, EnumLibraryType.RXTX ) ;
	}
	
	@Override
	protected ISesConnexion createConnection( final String systemResourceName, final Rs232Configuration rs232Configuration, final ConnexionConfiguration transportConfiguration ) throws ConnexionException{
		final ISesConnexion connexion ;
		
		// A name that the RxTx connection rejects gives null rather than an exception, so callers
		// must check the result before using it.
		if ( RxTxRs232Connexion.acceptDevice( systemResourceName ) ){
			connexion = new RxTxRs232Connexion( systemResourceName, rs232Configuration, transportConfiguration.getSesDeviceResource() ) ;
		}
		else{
			connexion = null ;
		}
		
		return connexion ;
	}
	
	@SuppressWarnings( "all" )
	@Override
	protected void librarySpecificUpdateSystemResourceNameList( final EnumConnectionType type, final EnumConnectionDriver driver, final List<String> systemResourceNameList) throws ConnexionException {
		// Only serial ports are kept, so other port kinds that RxTx reports, such as parallel
		// ports, are skipped. Names are appended to the caller's list, which this method never
		// clears.
		for( final CommPortIdentifier portIter : RxTx.getCommPortIdentifierList() ){
			if ( CommPortIdentifier.PORT_SERIAL == portIter.getPortType() ){
				systemResourceNameList.add( portIter.getName() ) ;
			}
		}	
	}
}
