/*
 * Checks the ESL FSK transmitter driver against a mock transmitter device, over mock connexions
 * created by a Spring-configured connexion factory. setUp loads the XML context, fetches the
 * factory and runs init before startDevice. init puts the mock device on resource "1B", and the
 * driver plus a test-held connexion on resource "1A". testCom writes raw bytes on that connexion
 * and reads one reply. testOK sets the mock's antenna and transmitter status, sends a telegram
 * through the driver and checks the driver's resulting state.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.test;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk.EtatEmetteurFSKTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.EslTransmitterDevice;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.EslTransmitterDriver;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.IEslTransmitterDevice;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslMockFskTransmitterDeviceFacade;

import junit.framework.TestCase;

public class TestEslMockTransmitterDevice extends TestCase
{
	/**
	 * Mock device the tests configure and drive: status setters, transmission duration, and the
	 * end of transmission.
	 */
	private EslMockFskTransmitterDeviceFacade mockTransmitterDevice;
	
	
	private EslTransmitterDriver transmitterDriver;
	
	 private IConnexionFactory factory;
	    private ISesConnexion transmitterConnexion;
	
	/**
	 * Telegram used by testOK; its bytes are passed to chargerTelegramme as they are.
	 */
	private final String telegramOk = "10999M209999999999999S0000M208888888888888S1111M207777777777777S2222M";
	

	
	
	@Override
	protected void setUp() throws Exception
	{
	     // The XML context is set before the factory is fetched and before init uses the factory
	     // to create connexions.
	     ContextFactory contextFactory = ContextFactory.getInstance();
	        String[] xmlApplicationContextPath = new String[] { "test/ctx/test-connexion-factory-context.xml" };
	        contextFactory.setXMLApplicationContext(xmlApplicationContextPath);
	        factory = ConnexionFactory.getInstance();
		this.init();
		mockTransmitterDevice.startDevice();
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();		
		// The mock device is stopped before the driver-side connexion is closed.
		mockTransmitterDevice.stopDevice();
		transmitterConnexion.close();
		
	}

	private void init() throws ConnexionException, EmetteurException
	{
		   Rs232Configuration configRs232 = new Rs232Configuration(9600, 8, 1, 'O', 1000);
    		ConnexionConfiguration config = new ConnexionConfiguration(new SesDeviceResource(EnumConnectionType.MOCK, EnumConnectionDriver.MOCK , "1B"), configRs232);

	        ISesConnexion connexionMock = factory.createConnection(config);
	     
		
		
       
       // The mock device gets the "1B" connexion; the driver gets its own connexion below.
       mockTransmitterDevice = new EslMockFskTransmitterDeviceFacade(0, connexionMock, false, false, false);
        
       IEslTransmitterDevice transmitter = new EslTransmitterDevice();
       
        transmitterDriver = new EslTransmitterDriver(transmitter);

		EmetteurFSKConfigurationTO configTransmitter = new EmetteurFSKConfigurationTO();
		configTransmitter.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
		// 0x8000 is 32768.
		configTransmitter.setTailleMaximumTelegramme(0x8000);
		configTransmitter.setTransmitter1Used(true);
		configTransmitter.setTransmitter2Used(true);
		configTransmitter.setTransmitter3Used(true);
		configTransmitter.setTransmitter4Used(true);

		
    
		SesDeviceResource transitterDriverDeviceResource = new SesDeviceResource(EnumConnectionType.MOCK,
                EnumConnectionDriver.MOCK, "1A");
		ConnexionConfiguration transitterConnexionConfiguration = new ConnexionConfiguration(
		        transitterDriverDeviceResource,
				configRs232);
		transmitterConnexion = factory.createConnection(transitterConnexionConfiguration);

		// The configuration records the same resource as the connexion passed alongside it to
		// setConfiguration.
		configTransmitter.putSesDeviceResource(transitterDriverDeviceResource);
		
		transmitterDriver.setConfiguration(transmitterConnexion, configTransmitter);
		
		
		// Opened only after the driver has been given the connexion and configuration.
		transmitterConnexion.open();
		
	}
	

	
	public void testCom() throws ConnexionException
	{
		
		// ENQ (5) then EOT (4), an ACK (6) is expected back
		transmitterConnexion.write(5);
		transmitterConnexion.write(4);
		// The 2000 ms pause lets the reply arrive before the single read; the first byte read must
		// be ACK.
		try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }
        int reponse = transmitterConnexion.read();
        assertEquals("ack attendu", 6, reponse);
		
	}
	
	/**
	 * Loads a telegram through the driver, ends the mock's transmission and checks the driver's
	 * state: status2 must be present, and the error state must be the opposite of status2Ok.
	 */
	private void sendTestTelegram(String telegram, boolean status2Ok) throws InterruptedException, EmetteurException, ConnexionException
	{		
		mockTransmitterDevice.setTransmissionDuration(5);
		

		
		transmitterDriver.chargerTelegramme(telegram.getBytes());
		
		
		
		
		// Checked right after chargerTelegramme returns, so the mock must already be transmitting
		// by then.
		assertTrue("le mock buffer doit être en transmission", mockTransmitterDevice.isInTransmission());
		
		mockTransmitterDevice.endTransmission();
		// The 500 ms pause gives the driver time to see the end of transmission before
		// isTelegramSent is checked.
		Thread.sleep(500);
		assertTrue("le mock buffer ne doit plus être en transmision", transmitterDriver.isTelegramSent());
		
		EtatEmetteurFSKTO etatEmetteurFSKTO = transmitterDriver.getEtat();
		assertTrue("doit avoir status2", etatEmetteurFSKTO.haveStatus2);
		assertEquals("doit être ok", status2Ok, !etatEmetteurFSKTO.inErrorState);
	}
	
	
	/**
	 * Clears every antenna current fault and marks all four transmitters OK, so the driver must
	 * report no error after the telegram.
	 */
	public void testOK() throws InterruptedException, EmetteurException, ConnexionException
	{
		mockTransmitterDevice.setAntennaGroup1HighCurrent(false);
		mockTransmitterDevice.setAntennaGroup2HighCurrent(false);
		mockTransmitterDevice.setAntennaGroup1LowCurrent(false);
		mockTransmitterDevice.setAntennaGroup2LowCurrent(false);
		
		mockTransmitterDevice.setTransmitter1StatusOk(true);
		mockTransmitterDevice.setTransmitter2StatusOk(true);
		mockTransmitterDevice.setTransmitter3StatusOk(true);
		mockTransmitterDevice.setTransmitter4StatusOk(true);
		
		
		sendTestTelegram(telegramOk, true);
	}
	


}
