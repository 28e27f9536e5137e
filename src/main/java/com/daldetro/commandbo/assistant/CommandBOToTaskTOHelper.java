package com.daldetro.commandbo.assistant;

import com.daldetro.commandbo.entite.CommandsBO;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Helper to convert a CommandsBO to taskTo
 */
public final class CommandBOToTaskTOHelper {

  /**
   * startDate, commandType and executionType must be non-null. The job name is "TYPE startDate",
   * for example "SWITCH_PAGE Mon Jan 05 08:30:00 CET 2015"; periodic tasks also get
   * "-days-minutes" appended.
   */
  public static TaskTO createSwitchLabelPageTask(CommandsBO actionSystem) {
    TaskTO task = new TaskTO();
    task.setJobName(actionSystem.getCommandType().name()+" "+actionSystem.getStartDate().toString());
    task.setGroupName(actionSystem.getExecutionType().name());
    task.setTaskName(TaskTO.EnumTaskName.SWITCH_LABEL_PAGE);
    // Copies the start date into a new Date, so later changes to one do not affect the other.
    if (null==task.getNextFireTime()){
      task.setNextFireTime(new Date(actionSystem.getStartDate().getTime()));
    }
    task.setStartTime(actionSystem.getStartDate());
    task.getParameters().put("SWITCH_LABEL_PAGE_INDEX", actionSystem.getPageId());
    task.getParameters().put("SWITCH_LABEL_PAGE_DURATION", actionSystem.getTempo());
    task.getParameters().put("SWITCH_LABEL_EXECUTION_TYPE", actionSystem.getExecutionType());
    task.setExecutionType(actionSystem.getExecutionType());
    if (TaskTO.ExecutionType.PERDIODICALLY==actionSystem.getExecutionType()) {
      task.setJobName(task.getJobName()+"-"+gimePrefix(actionSystem));
      // Starting a minute early keeps the first cron firing (start hour and minute, second 0)
      // after the trigger start, even when startDate carries seconds.
      task.setStartTime(new Date(actionSystem.getStartDate().getTime()-60000L)); //one minute before the first execution
      setTaskParameterForPeriodicExecution(task, actionSystem);
    } else {
      // Only non-periodic tasks get an end time; a periodic task runs on its cron with no end set
      // here.
      task.setEndTime(actionSystem.getEndDate());
    }
    return task;
  }

  /**
   * Create a prefix that will be used to identify the jobDetail and the corresponding trigger
   * The prefix is : daysPeriod-duration of the task in minutes
   * @param actionSystem
   * @return
   */
  private static String gimePrefix (CommandsBO actionSystem) {
    int[] weekDays = actionSystem.getWeekDays();
    StringBuilder prefix = new StringBuilder();
    for (int i = 0;i<weekDays.length;i++) {
      prefix.append(String.valueOf(weekDays[i]));
    }
    prefix.append("-");
    long tempoInMinutes = actionSystem.getTempo()/60000L;
    prefix.append(tempoInMinutes);
    return prefix.toString();
  }

  /**
  * Helper method. Set the corresponding parameters of a periodic task.
  */
  private static void setTaskParameterForPeriodicExecution(TaskTO task, CommandsBO actionSystem ) {
    // weekDays needs at least 7 entries, otherwise this throws ArrayIndexOutOfBoundsException.
    // Only the value 1 selects a day. Hour and minute come from the default time zone Calendar.
    CronExpression cron = new CronExpression();
    Date date = actionSystem.getStartDate();
    int[] weekDays = actionSystem.getWeekDays();
    //  Get date hour and minutes
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    cron.setMinute(cal.get(Calendar.MINUTE));
    cron.setHour(cal.get(Calendar.HOUR_OF_DAY));
    //  Set DayWeek parameters
    boolean[] selected = new boolean[7];
    for (int i = 0;i<7;i++) {
      selected[i] = ((1==weekDays[i])?true:false);
    }
    cron.setWeekDays(selected);
    task.setCronExpression(cron.format());
  }

  /**
   * Create a job detail object from the Task and sets jobs parameters.
   * An identical task already defined is deleted first.
   * @param taskTO
   * @param actionSystem
   * @return
   * @throws SchedulerException
   */
  public static JobDetail createJobDetail(TaskTO taskTO, CommandsBO actionSystem) throws SchedulerException {
     // The delete runs first so rescheduling under the same job name replaces the old job instead
     // of clashing with it.
     deleteTaskTOIfItAlreadyExist(taskTO);  //delete possible task if it already exists
     return TaskToHelper.createJobDetail(taskTO, false);
  }

  /**
   * delete a task if it already exists (same JobName in the default group)
   * @param taskTO
   * @throws SchedulerException 
   */
  public static void deleteTaskTOIfItAlreadyExist (TaskTO taskTO) throws SchedulerException {
    ITaskManager taskManager = gimeTaskManager();
    taskManager.deleteJob(taskTO.getJobName(), TaskTO.groupNameByDefault);
  }
  /**
   * Schedule the job corresponding to the action system received as parameter
   * @param actionSystem
   * @throws SesTechnicalException
   * @throws ParseException
   * @throws SchedulerException
   */
  public static void scheduleJobs(CommandsBO actionSystem) throws SesTechnicalException, ParseException, SchedulerException {
    ITaskManager taskManager = gimeTaskManager();
    TaskTO taskTO = createSwitchLabelPageTask(actionSystem);
    JobDetail jobDetails = createJobDetail(taskTO,actionSystem);
    Trigger trigger = TaskToHelper.createTrigger(taskTO, jobDetails);
    taskManager.scheduleJob(jobDetails,trigger);
  }

  private static ITaskManager gimeTaskManager() {
    // The task manager is looked up by name on every call.
    return (ITaskManager)ContextFactory.getInstance().getRessource("ITaskManager");
  }
  /**
   * Delete all Jobs whose name contains SWITCH_PAGE.
   * @param actionSystem
   * @throws SchedulerException
   */
  public static void deleteAllSwitchPageTasksCreated(CommandsBO actionSystem) throws SchedulerException {
    ITaskManager taskManager = gimeTaskManager();
    Map<Trigger, JobDetail> jobsMap = taskManager.getJobsList();
    Iterator<Trigger> i = jobsMap.keySet().iterator();
    while (i.hasNext()) {
      Trigger trigger = i.next();
      String jobName = trigger.getJobName();
      if (jobName.contains("SWITCH_PAGE")) {
        taskManager.deleteJob(jobName, TaskTO.groupNameByDefault);
      }
    }
  }
}
