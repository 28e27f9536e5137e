package com.daldetro.commandbo.entite;

import com.daldetro.commun.mixte.transfertobject.task.TaskTO;

import java.util.Date;

/**
 * This class represents a CommandBO
 */

public class CommandsBO {
  /**identifier of the command*/
  private int commandId;
  
  /**type of command that need to be performed (ex : SWITCH_PAGE)*/
  private EnumTypeCommandBO commandType;
  
  /**start date of the command*/
  private Date startDate;
  
  /**ending date of the command*/
  private Date endDate;
  
  /**the temporisation of the command*/
  private long tempo;
  
  /** The index of the page that will be set or deleted*/
  private int pageId;
  
  /**should the CommandBO be performed only one time or x times*/
  private TaskTO.ExecutionType executionType = TaskTO.ExecutionType.IMMEDIATELY ;
  
  /** an array representing all the days of the week, starting with monday. 
   * ex : [1,1,0,1,1,1,0] (will execute the monday, the tuesday, the thursday, friday and saturday
   */
  private int[] weekDays = new int[] {0,0,0,0,0,0,0}; //by default no days
  
  /**
   * type of action (creation or suppression)
   */
  private EnumActionType actionType;
  
  //-----------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------
  
  /**constructor
   * create a new commandBO without parameters
   */ 
  public CommandsBO() {
    // commandType stays null and executionType stays IMMEDIATELY until they are set.
    this.startDate = new Date();
  }
  
  /**constructor2
   * constructor with command type, date and tempo
   */  
  public CommandsBO(EnumTypeCommandBO type, Date date, long tempo) {
    this.commandType = type;
    this.startDate = date;
    this.tempo = tempo;
    // Single run; weekDays keeps the all-zero default.
    this.executionType = TaskTO.ExecutionType.ONCE;
  }
  
  /**constructor3
   * Constructor for create a periodic command 
   * @param type type of command that will be performed
   * @param date date of the command to perform
   * @param tempo the temporisation of the command
   * @param weekDays an array representing all the days of the week, starting with monday. 
   * ex : [1,1,0,1,1,1,0]  Will execute the monday, the tuesday, the thursday, friday and saturday
   */  
  public CommandsBO(EnumTypeCommandBO type, Date date, long tempo, int[] weekDays) {
    this.commandType = type;
    this.startDate = date;
    this.tempo = tempo;
    this.executionType = TaskTO.ExecutionType.PERDIODICALLY;
    // The array is kept by reference. The scheduler and toString read indexes 0 to 6, so it needs
    // 7 entries.
    this.weekDays = weekDays;
  }

    
  //-----------------------------------------------------------------
  // getters    
  //-----------------------------------------------------------------

  public EnumTypeCommandBO getCommandType() {
    return commandType;
  }

  public Date getStartDate() {
    return startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  /**
   * The scheduling helper divides this by 60000 to get minutes, so it is read as milliseconds.
   */
  public long getTempo() {
    return tempo;
  }

  public int getPageId() {
    return pageId;
  }

  public TaskTO.ExecutionType getExecutionType() {
    return executionType;
  }

  /**
   * Returns the internal array; edits by the caller change this command.
   */
  public int[] getWeekDays() {
    return weekDays;
  }

  public int getCommandId() {
    return commandId;
  }

  public EnumActionType getActionType() {
    return actionType;
  }

  public void setCommandId(int commandId) {
    this.commandId = commandId;
  }
  
  
  //-----------------------------------------------------------------
  // setters
  //-----------------------------------------------------------------
  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public void setCommandType(EnumTypeCommandBO commandType) {
    this.commandType = commandType;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }  

  public void setTempo(long tempo) {
    this.tempo = tempo;
  }

  public void setPageId(int pageId) {
    this.pageId = pageId;
  }

  public void setExecutionType(TaskTO.ExecutionType executionType) {
    this.executionType = executionType;
  }  

  public void setWeekDays(int[] weekDays) {
    this.weekDays = weekDays;
  }
  
  public void setActionType(EnumActionType actionType) {
    this.actionType = actionType;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Command BO id:"+this.commandId);
    builder.append("\nCommandType:"+(this.commandType == null ? null : this.commandType.name()));
    builder.append("\nExecutionType:"+this.executionType.name());
    builder.append("\nStart date:"+this.startDate);
    builder.append("\nEnd date:"+this.endDate);
    builder.append("\nTemporisation:"+this.tempo);
    builder.append("\nAction type:"+this.actionType);
    // Days print Monday first and only the value 1 counts. Every day except Sunday ends in " ,",
    // so [1,0,0,0,0,0,1] prints "[Monday ,Sunday]".
    if (this.executionType == TaskTO.ExecutionType.PERDIODICALLY) {
      builder.append("\ndays repetition:[");
      if (this.weekDays[0] == 1) {
        builder.append("Monday ,");
      }
      if (this.weekDays[1] == 1) {
        builder.append("Tuesday ,");
      }
      if (this.weekDays[2] == 1) {
        builder.append("Wednesday ,");
      }
      if (this.weekDays[3] == 1) {
        builder.append("Thursday ,");
      }
      if (this.weekDays[4] == 1) {
        builder.append("Friday ,");
      }
      if (this.weekDays[5] == 1) {
        builder.append("Saturday ,");
      }
      if (this.weekDays[6] == 1) {
        builder.append("Sunday");
      }
      builder.append("]");
    }
    return builder.toString();
  }
}
