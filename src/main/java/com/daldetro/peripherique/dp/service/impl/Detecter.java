/*
 * Command-line tool that detects devices on one handheld connection and logs what it finds. The
 * constructor registers five XML context files with the shared ContextFactory. main then runs
 * execute, which reads the connection settings from src-no-auto-test/testparam.properties, fetches
 * the IDPManager bean from that same factory and passes it a one-element resource list. Manager,
 * session and connection failures are logged rather than thrown, so in those cases the process
 * still exits with status 0.
 */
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

public class Detecter {

  /**
   * LOGGER de la classe.
   */
  private static final Logger LOGGER = Logger.getLogger(Detecter.class);

  public Detecter() throws ContextException {
    ContextFactory.getInstance().addXMLApplicationContext(
      "spring-configuration.xml",
      "ctx/dp/application-context-dp.xml",
      "ctx/commun/application-context-commun.xml",
      "test/ctx/test-commun-properties.xml",
      "test/ctx/test-commun-configuration.xml");
  }

  private void execute() throws SesTechnicalException {
    LOGGER.info("begin");

    // Declared outside the inner try so the finally block can close it. A failure while closing is
    // ignored. A missing file or a load error becomes a SesTechnicalException, which skips the
    // "end" log and the exit call in main.
    FileInputStream inputStream = null;
    try {
      Properties p = new Properties();

      try {
        inputStream =
          new FileInputStream("src-no-auto-test/testparam.properties");
        p.load(inputStream);
      } catch (FileNotFoundException e) {
        throw new SesTechnicalException(e);
      } catch (IOException e) {
        throw new SesTechnicalException(e);
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException e) {
        }
      }

      // If one of these keys is absent its value is null, and the enum valueOf calls below then
      // throw a NullPointerException. An unknown name throws IllegalArgumentException instead.
      // Neither exception is caught in this method.
      String connectionType = p.getProperty("handheld.connection.type");
      String connectionDriver = p.getProperty("handheld.connection.driver");
      String connectionSystemResourceName =
        p.getProperty("handheld.connection.systemresourcename");
      SesDeviceResource sesDeviceResource =
        new SesDeviceResource(EnumConnectionType.valueOf(connectionType),
          EnumConnectionDriver.valueOf(connectionDriver),
          connectionSystemResourceName);

      DPManager iDPManager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
      Collection<SesDeviceResource> sesDeviceResourceList = new LinkedList<>();
      sesDeviceResourceList.add(sesDeviceResource);

      Collection<DPdetected> dpDetectedListe =
        iDPManager.detecterDispositif(sesDeviceResourceList);
      // An empty result logs a single "rien !" line instead of nothing.
      if (dpDetectedListe.isEmpty()) {
        LOGGER.info("rien !");
      } else {
        for (DPdetected dpDetected : dpDetectedListe) {
          LOGGER.info(dpDetected.toString());
        }
      }
    } catch (DPManagerException e) {
      LOGGER.error("DPManagerException", e);
    } catch (SessionRuntimeException e) {
      LOGGER.error("SessionRuntimeException", e);
    } catch (ConnexionException e) {
      LOGGER.error("ConnexionException", e);
    }

    LOGGER.info("end");
  }

  public static void main(final String[] args) throws SesTechnicalException {
    Detecter detecter = new Detecter();
    detecter.execute();
    System.exit(0);
  }

}
