/*
 * Builds the ConnexionFactory from the emission Spring context, with placeholders filled from
 * cfg/SesServeur.properties and every bean made lazily. It then asks the factory for links of each
 * type and driver and checks which ISesConnexion class answers. It also checks that the serial
 * library setting decides whether a serial port is handled. A type with no handler and a resource
 * already opened both raise ConnexionException, and the parallel handlers must add no names for a
 * file link. The context and factory are shared by all tests and closed once after them.
 */
package com.daldetro.commun.technical.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.delegate.DelegateConnexionConfiguration;
import com.daldetro.commun.technical.transport.delegate.DeleguateConnexion;
import com.daldetro.commun.technical.transport.file.FileConnexion;
import com.daldetro.commun.technical.transport.network.MoxaNetPortRs232Connexion;
import com.daldetro.commun.technical.transport.network.TcpIpClientRs232Connexion;
import com.daldetro.commun.technical.transport.network.TcpIpServerRS232Connexion;
import com.daldetro.commun.technical.transport.none.NoneConfiguration;
import com.daldetro.commun.technical.transport.none.NoneConnection;
import com.daldetro.commun.technical.transport.parallel.JavaComParallelHandler;
import com.daldetro.commun.technical.transport.parallel.RxTxParallelHandler;
import com.daldetro.commun.technical.transport.rs232.JCommSerialRs232Connexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;

/**
 * The chain of transport handlers as the emission context wires it: each kind of link reaches its
 * own handler, the serial ports go through the library of the settings, and a link no handler
 * takes is refused.
 */
public class ConnexionFactoryChainTest {

	/**
	 * Created in emissionContextFactory and closed in close; shared by every test of the class.
	 */
	private static ClassPathXmlApplicationContext context;

	private static ConnexionFactory factory;

	/**
	 * Serial settings given to every link except NONE and DELEGATE, which take their own
	 * configuration classes.
	 */
	private static final Rs232Configuration SERIAL = new Rs232Configuration(9600, 7, 1, 'E', 100);

	@BeforeClass
	public static void emissionContextFactory() {
		// The false argument holds back refresh, so that the placeholder configurer and the
		// lazy-init processor are in place before any bean definition is processed.
		context = new ClassPathXmlApplicationContext(new String[] { "ctx/emetteur/emission-context.xml" }, false);
		final PropertyPlaceholderConfigurer settings = new PropertyPlaceholderConfigurer();
		settings.setLocation(new FileSystemResource("cfg/SesServeur.properties"));
		context.addBeanFactoryPostProcessor(settings);
		// only the factory and its handlers are made: the other beans need the other parts
		context.addBeanFactoryPostProcessor(beans -> {
			// Marking every definition lazy means refresh creates no singleton up front. Only the
			// beans asked for, and what they need, are made.
			for (final String name : beans.getBeanDefinitionNames()) {
				beans.getBeanDefinition(name).setLazyInit(true);
			}
		});
		context.refresh();
		// getBean makes the factory and, through its dependencies, its handler chain.
		factory = (ConnexionFactory) context.getBean("ConnexionFactory");
	}

	@AfterClass
	public static void close() {
		context.close();
	}

	private static ISesConnexion link(final EnumConnectionType type, final EnumConnectionDriver driver, final String name,
			final IConnexionConfiguration configuration) throws ConnexionException {
		// Wraps type, driver and resource name in a SesDeviceResource and asks the factory
		// singleton for a link. Refusals surface as ConnexionException.
		return ConnexionFactory.getInstance().createConnection(new ConnexionConfiguration(new SesDeviceResource(type, driver, name),
				configuration));
	}

	@Test
	public void eachLinkReachesItsHandler() throws Exception {
		// link goes through ConnexionFactory.getInstance(), so the static instance must be the
		// very bean the context made.
		assertSame(factory, ConnexionFactory.getInstance());
		assertTrue(link(EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, "localhost:4001", SERIAL) instanceof TcpIpServerRS232Connexion);
		assertTrue(link(EnumConnectionType.TCP_CLIENT, EnumConnectionDriver.TCP_CLIENT, "localhost:4001", SERIAL) instanceof TcpIpClientRs232Connexion);
		assertTrue(link(EnumConnectionType.RS232, EnumConnectionDriver.MOXA, "moxa:4001", SERIAL) instanceof MoxaNetPortRs232Connexion);
		assertTrue(link(EnumConnectionType.FILE, EnumConnectionDriver.FILE, "telegrams.txt", SERIAL) instanceof FileConnexion);
		assertTrue(link(EnumConnectionType.NONE, EnumConnectionDriver.NONE, "NONE", new NoneConfiguration()) instanceof NoneConnection);
		// A FILE link is made first to give the DELEGATE link a connection to wrap. The delegate
		// has a null name of its own and must report the wrapped link's resource name.
		final ISesConnexion file = link(EnumConnectionType.FILE, EnumConnectionDriver.FILE, "delegated.txt", SERIAL);
		final ISesConnexion delegate = link(EnumConnectionType.DELEGATE, EnumConnectionDriver.DELEGATE, null,
				new DelegateConnexionConfiguration(file));
		assertTrue(delegate instanceof DeleguateConnexion);
		assertEquals("delegated.txt", delegate.gimeSesDeviceResource().getSystemResourceName());
	}

	@Test
	public void serialPortsGoThroughTheLibraryOfTheSettings() throws Exception {
		// The settings file gives PJC. With that library, the request for NO_SUCH_PORT runs
		// through the chain unanswered and ends in the "no more handler" error.
		assertEquals("PJC", factory.gimeRs232LibraryType());
		try {
			link(EnumConnectionType.RS232, EnumConnectionDriver.SYSTEM_PORT, "NO_SUCH_PORT", SERIAL);
			fail("no serial library knows this port");
		} catch (ConnexionException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("no more handler"));
		}
		// With the library switched at run time, the JComm serial handler answers for the same
		// port name, and creating the link succeeds.
		factory.setRs232LibraryType("ICASTE_SERIAL");
		try {
			assertTrue(link(EnumConnectionType.RS232, EnumConnectionDriver.SYSTEM_PORT, "NO_SUCH_PORT", SERIAL) instanceof JCommSerialRs232Connexion);
		} finally {
			// Put back in finally because the factory is shared. A left-over ICASTE_SERIAL would
			// change the serial results of the other tests.
			factory.setRs232LibraryType("PJC");
		}
		try {
			// MOCK is a type no handler in this chain takes, so the same end-of-chain message is
			// expected.
			link(EnumConnectionType.MOCK, EnumConnectionDriver.MOCK, "mock", SERIAL);
			fail("no handler for this kind of link");
		} catch (ConnexionException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("no more handler"));
		}
	}

	@Test
	public void anOpenedLinkIsNotMadeTwice() throws Exception {
		// A fresh temporary directory gives a resource name that no other link has opened.
		final File directory = Files.createTempDirectory("link").toFile();
		final String name = new File(directory, "telegrams.txt").getPath();
		final ISesConnexion opened = link(EnumConnectionType.FILE, EnumConnectionDriver.FILE, name, SERIAL);
		opened.open();
		try {
			// While the first link is open, a second request for the same resource must be
			// refused. The opened link must stay open afterwards.
			link(EnumConnectionType.FILE, EnumConnectionDriver.FILE, name, SERIAL);
			fail("the link of this resource is opened");
		} catch (ConnexionException expected) {
			assertTrue(opened.isOpened());
		}
		opened.close();
		// After close, the same resource can be linked again.
		assertTrue(link(EnumConnectionType.FILE, EnumConnectionDriver.FILE, name, SERIAL) instanceof FileConnexion);
	}

	@Test
	public void theParallelHandlersListNoPortForAnotherLink() throws Exception {
		final List<String> names = new ArrayList<String>();
		// Both handlers get the same list. Each must add nothing for a FILE type and driver.
		new RxTxParallelHandler().updateSystemResourceNameList(EnumConnectionType.FILE, EnumConnectionDriver.FILE, names);
		new JavaComParallelHandler().updateSystemResourceNameList(EnumConnectionType.FILE, EnumConnectionDriver.FILE, names);
		assertTrue(names.isEmpty());
	}
}
