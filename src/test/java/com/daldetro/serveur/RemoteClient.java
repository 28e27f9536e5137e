package com.daldetro.serveur;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.INonAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.session.ISessionRemoteAuthentificationManager;
import com.daldetro.commun.mixte.transfertobject.authentification.AddressInformationImpl;
import com.daldetro.commun.mixte.transfertobject.authentification.SesContextPropagatingRemoteInvocationFactory;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.authentification.token.StoreTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.StoreTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SystemTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.authentification.token.TechnicianTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.ServerState;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.acegisecurity.Authentication;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * A store client of the running server: one security context sent with every call, as its RMI
 * proxies do. It opens its session with the text the server gives signed by the key of the server's
 * keystore, then logs in.
 * <p>
 * Its main, started in the server's working directory with the server's keystore, logs in as
 * SYSTEM or TECHNICIAN, calls the open delegate (version, server state) and the secured delegate
 * (memory information) and, given -enableTransmitter, enables the QPSK/FSK 36K transmitter and
 * starts the emission:
 * 
 * <pre>
 * java -Djavax.net.ssl.keyStore=cfg/security/ses.jks -Djavax.net.ssl.keyStorePassword=... com.daldetro.serveur.RemoteClient SYSTEM|TECHNICIAN password [-enableTransmitter]
 * </pre>
 */
public class RemoteClient {

	public final AddressInformationImpl context = new AddressInformationImpl();

	public final ISessionRemoteAuthentificationManager login;

	public final INonAuthentifieBusinessDelegate open;

	public final IAuthentifieBusinessDelegate secured;

	private final KeyStore keyStore;

	private final char[] keyPassword;

	/**
	 * @param keyStore
	 *            the server's keystore: its key (alias ses) signs the store session's text
	 */
	public RemoteClient(int sessionPort, int openPort, int securedPort, KeyStore keyStore, char[] keyPassword) throws Exception {
		this.keyStore = keyStore;
		this.keyPassword = keyPassword;
		context.setAddress(InetAddress.getLoopbackAddress());
		login = proxy(sessionPort, "SessionBusinessDelegate", ISessionRemoteAuthentificationManager.class);
		open = proxy(openPort, "NonAuthentifieBusinessDelegate", INonAuthentifieBusinessDelegate.class);
		secured = proxy(securedPort, "AuthentifieBusinessDelegate", IAuthentifieBusinessDelegate.class);
	}

	/**
	 * Access request, then the text to sign signed with the server's key.
	 */
	public SessionAuthenticationToken storeSession() throws Exception {
		context.setAuthentication(null);
		final StoreTokenAvecTexteEtSession toSign = (StoreTokenAvecTexteEtSession) login.attemptAuthentication(new StoreTokenDemandeAcces());
		final Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign((PrivateKey) keyStore.getKey("ses", keyPassword));
		signature.update(toSign.getSignatureTexte());
		final SessionAuthenticationToken session = login.attemptAuthentication(new StoreTokenAvecTexteEtSession("[STORE]",
				signature.sign(), toSign.getSessionId()));
		context.setAuthentication(session);
		return session;
	}

	/**
	 * A store session, then the login with the token; the session's calls go on with its rights.
	 */
	public SessionAuthenticationToken login(Authentication token) throws Exception {
		storeSession();
		final SessionAuthenticationToken session = login.attemptAuthentication(token);
		context.setAuthentication(session);
		return session;
	}

	/**
	 * Enables the transmitter of the model alone in the transmission configuration, then starts the
	 * emission (a technician's rights).
	 */
	public EmissionSystemOperationResultTO enableTransmitter(EnumTransmitterModel model) throws Exception {
		final TransmissionSystemConfigurationTO transmitters = open.gimeTransmissionSystemConfiguration();
		for (final IEmetteurConfigurationTO configuration : transmitters.transmitterConfigurationCollection()) {
			configuration.setConfigurationEnabled(model == configuration.getTransmitterModel());
		}
		secured.modifyConfiguration(transmitters);
		return secured.startTransmissionMessageMgr();
	}

	private <T> T proxy(int port, String name, Class<T> type) {
		final SesContextPropagatingRemoteInvocationFactory invocationFactory = new SesContextPropagatingRemoteInvocationFactory();
		invocationFactory.setSecurityContext(context);
		final RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
		proxy.setServiceUrl("rmi://localhost:" + port + "/" + name);
		proxy.setServiceInterface(type);
		proxy.setRemoteInvocationFactory(invocationFactory);
		proxy.afterPropertiesSet();
		return type.cast(proxy.getObject());
	}

	public static KeyStore loadKeyStore(String path, char[] password) throws Exception {
		final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		final FileInputStream input = new FileInputStream(path);
		try {
			keyStore.load(input, password);
		} finally {
			input.close();
		}
		return keyStore;
	}

	/**
	 * The client trusts the server's certificate, as a store client does once it has it.
	 */
	public static void trust(KeyStore keyStore) throws Exception {
		final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		final SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trust.getTrustManagers(), null);
		SSLContext.setDefault(ssl);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || !Arrays.asList("SYSTEM", "TECHNICIAN").contains(args[0])) {
			System.err.println("usage: RemoteClient SYSTEM|TECHNICIAN password [-enableTransmitter]");
			System.exit(1);
		}
		final char[] keyPassword = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		final KeyStore keyStore = loadKeyStore(System.getProperty("javax.net.ssl.keyStore"), keyPassword);
		trust(keyStore);
		final PropertiesFile properties = new PropertiesFile("cfg/SesServeur.properties");
		final RemoteClient client = new RemoteClient(Integer.parseInt(properties.getValue("rmi.sessionBusinessDelegate.registryPort")),
				Integer.parseInt(properties.getValue("rmi.nonAuthentifieBusinessDelegate.registryPort")),
				Integer.parseInt(properties.getValue("rmi.authentifieBusinessDelegate.registryPort")), keyStore, keyPassword);
		System.out.println("version: " + client.open.getVersion().getHumanVersion());
		final ServerState state = client.open.getServerState(new EventRequest());
		System.out.println("server state: transmitters " + state.getEmetteurStatus() + ", licence " + state.getLicenseStatus());
		final byte[] password = args[1].getBytes();
		System.out.println("logged in: " + client.login("SYSTEM".equals(args[0]) ? new SystemTokenDemandeAcces(password)
				: new TechnicianTokenDemandeAcces(password)).getPrincipal());
		System.out.println("memory: " + client.secured.getMemoryInformation(false));
		if (Arrays.asList(args).contains("-enableTransmitter")) {
			System.out.println("QPSK/FSK 36K transmitter enabled, emission started: "
					+ client.enableTransmitter(EnumTransmitterModel.QPSK_FSK_36K).isOperationDone());
		}
		System.exit(0);
	}
}
