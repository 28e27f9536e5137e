package com.daldetro.commun.assistant;

import com.daldetro.commun.mixte.assistant.XStreamCommunMixteHelper;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManager;
import com.daldetro.commun.technical.tools.helper.XStreamTechnicalHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Helper class for XStream.
 */
public final class XStreamCommunHelper {

   private XStreamCommunHelper() {
   }

   /**
    * Build an instance of {@link XStream} for the classes that are managed in the communication project.
    * 
    * @return an instance of {@link XStream}.
    */
   public static XStream buildXStream() {
      XStream xstream = new XStream();
      initXStreamAlias(xstream);
      return xstream;
   }

   /**
    * For the classes that are managed in the "communication" project, initialize their alias in order to reduce their
    * size.
    * 
    * @param xstream
    *           instance of {@link XStream}.
    */
   public static void initXStreamAlias(XStream xstream) {
      XStreamTechnicalHelper.initXStreamAlias(xstream);
      XStreamCommunMixteHelper.initXStreamAlias(xstream);
      
      xstream.alias(
         "com.daldetro.inputmanager.entite.access.ConfigurationAccessInputManager",
         ConfigurationAccessInputManager.class);

      xstream.alias(
         "com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManager",
         ConfigurationAccessInputManager.class);

   }
}
