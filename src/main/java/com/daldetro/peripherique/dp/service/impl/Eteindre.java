package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.service.DPManagerException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Manual tool that detects devices on the configured resource, then switches off the handheld on
 * that resource.
 */
public class Eteindre {

  /**
   * LOGGER de la classe.
   */
  private static final Logger LOGGER = Logger.getLogger(Eteindre.class);

  public Eteindre() throws ContextException {
    // These contexts must be registered before execute looks up "IDPManager".
    ContextFactory.getInstance().addXMLApplicationContext(
      "ctx/dp/application-context-dp.xml",
      "ctx/commun/application-context-commun.xml");
  }

  /**
   * Detecte les dispositifs puis eteint le portable sur la ressource configuree.
   *
   * @throws SesTechnicalException
   *           exception
   */
  private void execute() throws SesTechnicalException {
    LOGGER.info("begin");
    try {

      Properties p = new Properties();

      FileInputStream inputStream = null;
      try {
        inputStream =
          new FileInputStream("src-no-auto-test/testparam.properties");
        p.load(inputStream);
      } catch (FileNotFoundException e) {
        throw new SesTechnicalException(e);
      } catch (IOException e) {
        throw new SesTechnicalException(e);
      } finally {
        // A close failure is ignored; the properties are loaded or the load error is already being
        // rethrown.
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException e) {
        }
      }
      String connectionType = p.getProperty("handheld.connection.type");
      String connectionDriver = p.getProperty("handheld.connection.driver");

      String connectionSystemResourceName =
        p.getProperty("handheld.connection.systemresourcename");

      // valueOf throws NullPointerException on a missing property and IllegalArgumentException on
      // an unknown name; neither is caught here.
      SesDeviceResource sesDeviceResource =
        new SesDeviceResource(EnumConnectionType.valueOf(connectionType),
          EnumConnectionDriver.valueOf(connectionDriver),
          connectionSystemResourceName);

      DPManager iDPManager = (DPManager)
        ContextFactory.getInstance().getRessource("IDPManager");

      Collection<SesDeviceResource> uriListe =
        new LinkedList<SesDeviceResource>();
      uriListe.add(sesDeviceResource);
      // A second entry with no connection (type and driver NONE, empty name) is sent with the
      // configured one; detecterDispositif skips it.
      uriListe.add(new SesDeviceResource(EnumConnectionType.NONE, EnumConnectionDriver.NONE, ""));

      Collection<DPdetected> dpDetectedListe =
        iDPManager.detecterDispositif(uriListe);
      if (dpDetectedListe.isEmpty()) {
        LOGGER.info("rien !");
      } else {
        for (DPdetected dpDetected : dpDetectedListe) {
          LOGGER.info(dpDetected.toString());
        }
      }

      // The shutdown target is the resource of the properties file, the one used for detection.
      // Runs whether or not detection found anything; only the three caught exception types are
      // logged, anything else leaves execute.
      iDPManager.eteindre(sesDeviceResource);
    } catch (DPManagerException e) {
      LOGGER.error("DPManagerException", e);
    } catch (SessionRuntimeException e) {
      LOGGER.error("SessionRuntimeException", e);
    } catch (ConnexionException e) {
      LOGGER.error("ConnexionException", e);
    }

    LOGGER.info("end");
  }

  /**
   * Le main de la classe.
   *
   * @param args
   *          parametre de la ligne de commande
   * @throws SesTechnicalException SesTechnicalException
   */
  public static void main(final String[] args) throws SesTechnicalException {
    Eteindre eteindre = new Eteindre();
    eteindre.execute();
    System.exit(0);
  }
}
