package com.daldetro.commun.technical.spring.log;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.aop.ThrowsAdvice;

/**
 * Generic log behaviour for the before(), afterReturning() and afterThrowing() advices. <br>
 * For each call the associated Logger is taken from the target class, or from this class,
 * depending on the configuration parameter useTargetLogger. <br>
 * A message is only printed if its level is enabled for the Logger. <br>
 * <br>
 * If logExceptionOnce is set, the same exception type thrown again by the same method of the same
 * target class is not logged again until that method returns normally.
 */
public abstract class AbstractLoggingInterceptor
        implements MethodBeforeAdvice, AfterReturningAdvice, ThrowsAdvice {

    private Level beforeLevel;
    private Level afterReturningLevel;
    private Level throwingLevel;

    private boolean useTargetLogger = true;

    private boolean logExceptionOnce = false;

    /**
     * Holds the last exception seen per target class and method name, for logExceptionOnce. It is
     * synchronized because the same advice runs on many threads at once.
     */
    private final transient Map<Object, Throwable> exceptionThrown =
            Collections.synchronizedMap(new HashMap<Object, Throwable>());

    /**
     * Standard constructor.
     * <p>
     * Param "<i>beforeLevel</i>" = <b>INFO</b>, param "<i>afterReturningLevel</i>" = <b>INFO</b>
     * and param "<i>throwingLevel</i>" = <b>ERROR</b>.
     * </p>
     */
    public AbstractLoggingInterceptor() {
        // Defaults are INFO before the call, INFO on return and ERROR on exception.
        this(Level.INFO, Level.INFO, Level.ERROR);
    }

    /**
     * Constructor.
     * 
     * @param beforeLevel the {@link Level} used in {@link #before(Method, Object[], Object)}
     *        advice.
     * @param afterReturningLevel the {@link Level} used in
     *        {@link #afterReturning(Object, Method, Object[], Object)} advice.
     * @param throwingLevel the {@link Level} used in
     *        {@link #afterThrowing(Method, Object[], Object, Throwable)} advice.
     */
    public AbstractLoggingInterceptor(final Level beforeLevel, final Level afterReturningLevel,
            final Level throwingLevel) {
        super();
        this.beforeLevel = beforeLevel;
        this.afterReturningLevel = afterReturningLevel;
        this.throwingLevel = throwingLevel;
    }

    /**
     * Build the return string of advice afterReturning based on given parameters.
     * 
     * @param returnValue the returning value
     * @param method the method invoked
     * @param args the args given in parameters of method
     * @param target the target object
     * @return the return string for advice afterReturning based on given parameters
     */
    protected Object getMessageAfterReturning(final Object returnValue, final Method method,
            final Object[] args, final Object target) {

        return new StringBuilder().append(getMessagePrefix()).append(" - Return {")
                .append(returnValue).append("} from ").append(target.getClass().getName())
                .append(".").append(method.getName()).append("(args: ").append(Arrays.toString(args))
                .append(")").toString();
    }

    /**
     * Build the return string of advice afterThrowing based on given parameters.
     * 
     * @param method the method invoked
     * @param args the args given in parameters of method
     * @param target the target object
     * @param throwable the thrown exception
     * @return the return string for advice afterThrowing based on given parameters
     */
    protected Object getMessageAfterThrowing(final Method method, final Object[] args,
            final Object target, final Throwable throwable) {

        // Unlike the before and return messages, this one allows a null target or method and
        // leaves out the "from Class.method" part.
        return new StringBuilder().append(getMessagePrefix()).append(" - Exception thrown ")
                .append((null == target) ? "" : "from ")
                .append((null == target) ? "" : target.getClass().getName())
                .append((null == method) ? "" : ".")
                .append((null == method) ? "" : method.getName()).append("(args: ")
                .append(Arrays.toString(args)).append(")").toString();
    }

    /**
     * Build the return string of advice before based on given parameters.
     * 
     * @param method the method invoked
     * @param args the args given in parameters of method
     * @param target the target object
     * @return the return string for advice before based on given parameters
     */
    protected Object getMessageBefore(final Method method, final Object[] args,
            final Object target) {

        return new StringBuilder().append(getMessagePrefix()).append(" - Call ")
                .append(target.getClass().getName()).append(".").append(method.getName())
                .append("(args: ").append(Arrays.toString(args)).append(")").toString();
    }

    /**
     * The prefix to put in each log. <br>
     * This method can be overriden to do specific customisation.
     * 
     * @return the prefix to put in each log. Default implementation returns the current adress
     * 
     * @see AcegiHelper#gimeCurrentAddress()
     */
    protected String getMessagePrefix() {
        return AcegiHelper.gimeCurrentAddress();
    }


    /**
     * @see AbstractLoggingInterceptor#logMessageAfterReturning(Priority, Object, Method, Object[],
     *      Object) for more info about logger and priority use.
     * @param priority
     * @param method
     * @param args
     * @param target
     */
    protected void logMessageBefore(final Priority priority, final Method method,
            final Object[] args, final Object target) {
        final Logger log = getLogger(target);

        if (log.isEnabledFor(priority)) {
            log.log(priority, getMessageBefore(method, args, target));
        }

    }

    private Logger getLogger(final Object target) {
        // Uses the target's class logger only when useTargetLogger is set and a target exists.
        // Otherwise it uses the logger of the runtime interceptor class, which is the concrete
        // subclass.
        return Logger.getLogger(
                (useTargetLogger && null != target) ? target.getClass() : this.getClass());
    }

    
    /**
     * @see AbstractLoggingInterceptor#logMessageAfterReturning(Priority, Object, Method, Object[],
     *      Object) for more info about logger and priority use.
     * @param priority
     * @param method
     * @param args
     * @param target
     * @param throwable
     */
    protected void logMessageAfterThrowing(final Priority priority, final Method method,
            final Object[] args, final Object target, final Throwable throwable) {
        final Logger log = getLogger(target);
        if (log.isEnabledFor(priority)) {

            // Deduplication applies only when the level is enabled. A disabled level neither logs
            // nor records the exception.
            if (logExceptionOnce) {
                final Object keyForException = getExceptionThrownKey(target, method);
                final Throwable lastThrowable = exceptionThrown.get(keyForException);

                // Logs only if nothing is recorded for this key or the recorded exception has a
                // different exact class. A subclass of the recorded type counts as different and
                // is logged.
                if (lastThrowable == null
                        || !lastThrowable.getClass().equals(throwable.getClass())) {
                    log.log(priority, getMessageAfterThrowing(method, args, target, throwable),
                            throwable);
                }

                // Caps the map at 1000 keys. When the cap is reached the map is emptied instead,
                // so this throwable is not recorded and the next identical one is logged again.
                if (exceptionThrown.size() < 1000) {
                    exceptionThrown.put(keyForException, throwable);
                } else {
                    // if the map is full, we logged that
                    Logger.getLogger(this.getClass()).warn("too much exception thrown and stored");
                    exceptionThrown.clear();
                }
            } else {
                log.log(priority, getMessageAfterThrowing(method, args, target, throwable),
                        throwable);
            }

        }

    }

    /**
     * @param priority : if the Logger is not enabled for this priority, there is no print. Use
     *        <b>ALL</b> or <b>TRACE</b> to always display the log except if logging system is
     *        configured to disable logging.
     * @param returnValue
     * @param method
     * @param args
     * @param target
     */
    protected void logMessageAfterReturning(final Priority priority, final Object returnValue,
            final Method method, final Object[] args, final Object target) {
        final Logger log = getLogger(target);
        if (log.isEnabledFor(priority)) {
            log.log(priority, getMessageAfterReturning(returnValue, method, args, target));
        }
        // Runs whatever the level is, so any normal return re-arms logging for this class and
        // method. When logExceptionOnce is off this removes nothing.
        exceptionThrown.remove(getExceptionThrownKey(target, method));
    }

   
    /**
     * Two calls share a key when they have the same target class and method name, whatever the
     * instance or overload. A null target gives a null key, which the HashMap accepts, so all
     * target-less calls share one entry.
     */
    private Object getExceptionThrownKey(final Object target, final Method method) {
        if (null == target) {
            return null;
        } else {
            return Arrays.asList(target.getClass(), method.getName());
        }
    }

    public void before(final Method method, final Object[] args, final Object target) {
        logMessageBefore(beforeLevel, method, args, target);
    }

    public void afterReturning(final Object returnValue, final Method method, final Object[] args,
            final Object target) throws Throwable {
        logMessageAfterReturning(afterReturningLevel, returnValue, method, args, target);
    }

    public void afterThrowing(final Method method, final Object[] args, final Object target,
            final Throwable throwable) {
        logMessageAfterThrowing(throwingLevel, method, args, target, throwable);
    }

    // // attributes getters

    public Level getAfterReturningLevel() {
        return afterReturningLevel;
    }

    public Level getBeforeLevel() {
        return beforeLevel;
    }

    public Level getThrowingLevel() {
        return throwingLevel;
    }

    public boolean isUseTargetLogger() {
        return useTargetLogger;
    }

    public boolean isLogExceptionOnce() {
        return logExceptionOnce;
    }

    // // attributes setters

    public void setAfterReturningLevel(final Level afterReturningLevel) {
        this.afterReturningLevel = afterReturningLevel;
    }

    public void setBeforeLevel(final Level beforeLevel) {
        this.beforeLevel = beforeLevel;
    }

    public void setThrowingLevel(final Level throwingLevel) {
        this.throwingLevel = throwingLevel;
    }

    public void setUseTargetLogger(final boolean useTargetLogger) {
        this.useTargetLogger = useTargetLogger;
    }

    public void setLogExceptionOnce(final boolean logExceptionOnce) {
        this.logExceptionOnce = logExceptionOnce;
    }



}
