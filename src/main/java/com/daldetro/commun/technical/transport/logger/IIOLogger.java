/*
 * Contract for logging sent and received traffic, with start and stop around its use and checks
 * for whether each direction is enabled.
 */
package com.daldetro.commun.technical.transport.logger;

import java.util.Date;

public interface IIOLogger
{
   public void start();
   public void stop();

   public boolean isReceiveInfoEnabled();

   public void logReceive(String message);

   public void logReceive(String message, Date dateStartReceive);

   public boolean isSendInfoEnabled();

   public void logSend(String message);

}
