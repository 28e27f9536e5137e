package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPManagerException;

import java.io.IOException;

/**
 * the double configuration X3 mode.
 */
public final class DoubleConfigDPX3Mode extends AbstractConfigurePortableBiMode {

  /**
   * Constructor.
   *
   * @throws ContextException
   *           the ContextException
   */
  private DoubleConfigDPX3Mode() throws ContextException {
    super();
    // nothing to do
  }

  /**
   * Entry point of this tool.
   *
   * @param args the arguments
   */
  @SuppressWarnings("null")
  public static void main(final String[] args) {
    AbstractConfigurePortableBiMode configurePortableV2 = null;
    try {
      configurePortableV2 = new DoubleConfigDPX3Mode();
      configurePortableV2.initialize();
      // Runs three configurations on the same instance, pausing for Enter between them.
      config(configurePortableV2);
    } catch (final Exception e) {
      LOGGER.error("error", e);
    }
    // Errors from construction, initialize or config are only logged; the exit status is 0 either
    // way.
    System.exit(0);
  }

  /**
   * Execute a double configuration.
   *
   * @param configurePortableV2
   *          the ConfigurePortable
   * @throws DPManagerException
   *           DPManagerException
   * @throws ConnexionException
   *           ConnexionException
   * @throws IOException
   *           IOException
   */
  private static void config(final AbstractConfigurePortableBiMode configurePortableV2)
    throws DPManagerException, ConnexionException, IOException {
    // première configuration
    LOGGER.info("first configuration");
    configurePortableV2.configureDP();
    // pause enter
    LOGGER.info("hit enter for next configuration");
    // Blocks until at least one byte arrives on standard input.
    System.in.read();

    // vide le buffer enter trop
    while (System.in.available() > 0) {
      System.in.read();
    }

    // deuxième configuration
    try {
      // Only the second run is guarded, so its failure still lets the third run; a failure in the
      // first or third run ends config and reaches main's catch.
      LOGGER.info("second configuration");
      configurePortableV2.configureDP();
    } catch (final Exception e) {
      LOGGER.error("error", e);
    }

    // pause enter
    LOGGER.info("hit enter for next configuration");
    System.in.read();

    // vide le buffer enter trop
    while (System.in.available() > 0) {
      System.in.read();
    }

    // troisième configuration
    LOGGER.info("third configuration");
    configurePortableV2.configureDP();
  }

  @Override
  protected EnumTypeVersion getVersionConfig() {
    // TypeX3 is the version this tool reports for its configurations.
    return EnumTypeVersion.TypeX3;
  }

}
