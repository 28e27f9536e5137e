/*
 * Task result event for dumping shelf labels that, beyond the result, timer and optional throwable
 * held by EventTaskResult, records the path of the output file.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventDumpShelfLabelTaskResult extends EventTaskResult {

   private static final long serialVersionUID = 1L;
   /**
    * Stored as given by either constructor or the setter, null included; nothing checks that the
    * file exists.
    */
   private String filePath;

   public EventDumpShelfLabelTaskResult(Object source, Result result, long timer, String fileFinalPath) {
      super(source, result, timer, EventConstante.TYPE_DUMP_SHELF_LABEL_TASK_RESULT, EventConstante.DOMAIN_TASK);
      this.filePath = fileFinalPath;
   }
   
   /**
    * Same as the constructor above, but the throwable is set by the base class before the path is
    * assigned here.
    */
   public EventDumpShelfLabelTaskResult(Object source, Result result, long timer, String fileFinalPath, Throwable throwable) {
      super(source, result, timer, throwable, EventConstante.TYPE_DUMP_SHELF_LABEL_TASK_RESULT, EventConstante.DOMAIN_TASK);
      this.filePath = fileFinalPath;
   }

   public String getFilePath() {
      return filePath;
   }

   public void setFilePath(String fileFinalPath) {
      this.filePath = fileFinalPath;
   }
}
