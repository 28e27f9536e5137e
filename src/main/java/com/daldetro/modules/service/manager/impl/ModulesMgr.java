/*
 * Keeps a registry of modules with a dependency graph and runs START, STOP and STANDBY actions on
 * them, each module's work going to its own RunnableActionOnModule thread. A public call takes the
 * non-reentrant running token, checks that the module is registered, then walks the graph:
 * preStartAction first starts a module's dependencies ("sons"), preStopAction first stops the
 * modules that depend on it ("fathers"), and preStandbyAction moves started fathers and stopped
 * sons to standby. Only after that does the module's own run start, and then the caller polls
 * until it ends. Every launched run sits in the shared modulesInAction map until checkAllRun
 * collects its result, stops it on timeout or drops it as unstoppable. Within one call, a
 * per-action visited list keeps any module from being walked twice for the same action.
 */
package com.daldetro.modules.service.manager.impl;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleStatus;
import com.daldetro.modules.entite.module.impl.ModulesActionResult;
import com.daldetro.modules.entite.module.impl.RunnableActionOnModule;
import com.daldetro.modules.entite.module.impl.RunnableActionOnModuleUnstoppableException;
import com.daldetro.modules.service.manager.AlreadyOneActionOnModulesMgrException;
import com.daldetro.modules.service.manager.IModulesMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * One instance is the unit of exclusion: the token and all maps belong to it, so two managers
 * never block each other.
 */
public class ModulesMgr implements IModulesMgr {

	// attributes
	// ==========
	protected final transient Logger logger = Logger.getLogger(getClass());
	/**
	 * Every registered module; recordModule also adds each dependency it is given.
	 */
	private final transient List<IModule> modulesList;
	/**
	 * Module to its current run; addModuleInAction allows at most one per module, and the entry
	 * stays until checkAllRun collects or drops it.
	 */
	private final transient Map<IModule, RunnableActionOnModule> modulesInAction;
	/**
	 * Module to the modules it depends on, its sons, which are started before it.
	 */
	private final transient Map<IModule, List<IModule>> modulesDependencies;
	/**
	 * Inverse of modulesDependencies: module to the modules that depend on it, its fathers, which
	 * are stopped before it.
	 */
	private final transient Map<IModule, List<IModule>> modulesDependenciesInv;

	/**
	 * Limit on alive, not timed-out runs across all modules, enforced by the wait loop in
	 * internalActionForRun.
	 */
	private int maxConcurrentActionOnModule = 10;
	/**
	 * A run whose stop count goes above this value is dropped by checkAllRun with an ERROR result.
	 */
	private int maxThreadStopCount = 10;
	/**
	 * Sleep period in ms for both polling loops.
	 */
	private long timeSleepBetweenTwoCheck = 50;
	/**
	 * Timeout in ms given to every new run.
	 */
	private long minTimeOut = 10000;
	/**
	 * Guarded by this; true while one public action is in progress.
	 */
	private transient boolean runningToken;

	{
		modulesList = Collections.synchronizedList(new ArrayList<IModule>());
		modulesInAction = new ConcurrentHashMap<IModule, RunnableActionOnModule>();
		modulesDependencies = new ConcurrentHashMap<IModule, List<IModule>>();
		modulesDependenciesInv = new ConcurrentHashMap<IModule, List<IModule>>();
	}

	// constructor
	// ===========
	public ModulesMgr() {
		super();
	}

	// Methods
	// =======

	@Override
	public ModulesActionResult action(final List<IModule> modules, final IModulesMgr.ModuleAction action) throws AlreadyOneActionOnModulesMgrException {
		return action(modules, action, false);
	}

	@Override
	public ModulesActionResult action(final List<IModule> modules, final IModulesMgr.ModuleAction action, final boolean forced)
			throws AlreadyOneActionOnModulesMgrException {
		return internalAction(modules, action, forced);
	}

	@Override
	public ModulesActionResult actionOnAll(final IModulesMgr.ModuleAction action) throws AlreadyOneActionOnModulesMgrException {
		return actionOnAll(action, false);
	}

	@Override
	public ModulesActionResult actionOnAll(final IModulesMgr.ModuleAction action, final boolean forced)
			throws AlreadyOneActionOnModulesMgrException {
		return action(getModules(), action, forced);
	}

	@Override
	public ModuleActionResult action(final IModule module, final IModulesMgr.ModuleAction action) throws IllegalArgumentException,
			AlreadyOneActionOnModulesMgrException {
		return action(module, action, false);
	}

	@Override
	public ModuleActionResult action(final IModule module, final IModulesMgr.ModuleAction action, final boolean forced)
			throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException {
		// The token is taken here and not in the private internalAction(module), because the list
		// variant calls that method while already holding the token, and the token is not
		// reentrant.
		getRunningToken();
		try {
			return internalAction(module, action, forced);
		} finally {
			// Released in finally, so an IllegalArgumentException for an unregistered module does
			// not leave the manager locked.
			releaseRunningToken();
		}
	}

	private ModulesActionResult internalAction(final List<IModule> modules, final IModulesMgr.ModuleAction action, final boolean forced)
			throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException {
		getRunningToken();
		try {
			final ModulesActionResult result = new ModulesActionResult(action, forced);
			// Modules are handled one after another; each one is walked, launched and waited for
			// before the next begins.
			for (final IModule module : modules) {
				result.addResult(internalAction(module, action, forced));
			}
			return result;
		} finally {
			releaseRunningToken();
		}
	}

	private ModuleActionResult internalAction(final IModule module, final IModulesMgr.ModuleAction action, final boolean forced)
			throws IllegalArgumentException {
		// An unregistered module is rejected before any graph walk.
		if (!modulesList.contains(module)) {
			throw new IllegalArgumentException(module + " is not in modules list ");
		}
		// managed check
		final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManaged =
				new HashMap<IModulesMgr.ModuleAction, List<IModule>>();
		// A fresh visited map for each top-level module, so the visited lists of one call never
		// affect another.
		final ModuleActionResult result = action(modulesAlreadyManaged, module, action, forced);
		if (result.isSuccess()) {
			// The module's own run is waited for only if the walk and the launch succeeded; a
			// failure result is returned as is, with no wait.
			result.mergeResultKeepWorst(waitResult(module, action, forced));
		}
		return result;
	}

	private ModuleActionResult action(final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManagedPerAction, final IModule module,
			final IModulesMgr.ModuleAction action, final boolean forced) throws IllegalArgumentException {
		ModuleActionResult result;
		// Any action that is neither START nor STOP is handled as standby.
		if (IModulesMgr.ModuleAction.START.equals(action)) {
			result = preStartAction(modulesAlreadyManagedPerAction, module, forced);
		} else if (IModulesMgr.ModuleAction.STOP.equals(action)) {
			result = preStopAction(modulesAlreadyManagedPerAction, module, forced);
		} else {
			result = preStandbyAction(modulesAlreadyManagedPerAction, module, forced);
		}

		if (result.isSuccess()) {
			// The module's own run is launched only after its fathers or sons were handled
			// successfully, so for START on A depending on B, B's run ends before A's begins.
			result.mergeResultKeepWorst(internalActionForRun(module, action, forced));
		}
		return result;
	}

	private ModuleActionResult preStandbyAction(final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManagedPerAction,
			final IModule module, final boolean forced) {
		// The module is added to the visited list before its neighbours are looked up, so a
		// dependency cycle leading back to it is filtered out.
		final List<IModule> modulesAlreadyManaged =
				addModuleInModulesAlreadyManaged(modulesAlreadyManagedPerAction, module, IModulesMgr.ModuleAction.STANDBY);
		final ModuleActionResult result = new ModuleActionResult(module);

		// Only fathers currently in START are brought to standby first.
		final List<IModule> fathers = getFathers(module, modulesAlreadyManaged, IModule.ModuleStatusState.START);
		for (final IModule father : fathers) {
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, father, IModulesMgr.ModuleAction.STANDBY, forced));
			if (!result.isSuccess()) {
				// Fathers already launched are waited for so none stays in modulesInAction, but
				// this wait's result is discarded.
				waitResult(fathers, IModulesMgr.ModuleAction.STANDBY, forced);
				return result;
			}
		}

		// wait for wait the result of all running father.
		final ModulesActionResult resultsForFather = waitResult(fathers, IModulesMgr.ModuleAction.START, forced);
		if (!resultsForFather.getGlobalResult().isSuccess()) {
			result.mergeResultKeepWorst(new ModuleActionResult(module, ModuleActionResult.ActionResult.FAILED, resultsForFather));
			return result;
		}

		// if my fathers are standby now call sons
		final List<IModule> sons = getSons(module, modulesAlreadyManaged, IModule.ModuleStatusState.STOP);
		// call standby on sons
		for (final IModule son : sons) {
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, son, IModulesMgr.ModuleAction.STANDBY, forced));
			if (!result.isSuccess()) {
				waitResult(sons, IModulesMgr.ModuleAction.STANDBY, forced);
				return result;
			}
		}
		// wait for wait the result of all running sons.
		final ModulesActionResult resultsForSons = waitResult(sons, IModulesMgr.ModuleAction.STANDBY, forced);
		if (!resultsForSons.getGlobalResult().isSuccess()) {
			result.mergeResultKeepWorst(new ModuleActionResult(module, ModuleActionResult.ActionResult.FAILED, resultsForSons));
		}
		return result;
	}

	private ModuleActionResult preStopAction(final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManagedPerAction, final IModule module,
			final boolean forced) {
		final List<IModule> modulesAlreadyManaged =
				addModuleInModulesAlreadyManaged(modulesAlreadyManagedPerAction, module, IModulesMgr.ModuleAction.STOP);
		final ModuleActionResult result = new ModuleActionResult(module);
		// if module is on start, action stand-by is necessary on module
		if (IModule.ModuleStatusState.START.equals(module.getStatus().getCurrentState())) {
			logger.info("module status is start so standby is call");
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, module, IModulesMgr.ModuleAction.STANDBY, forced));
			if (result.isSuccess()) {
				result.mergeResultKeepWorst(waitResult(module, IModulesMgr.ModuleAction.STANDBY, forced));
			}
			if (!result.getResult().isSuccess()) {
				return result;
			}
		}

		// Unlike the standby walk, every unvisited father is stopped, whatever its state.
		final List<IModule> fathers = getFathers(module, modulesAlreadyManaged);
		for (final IModule father : fathers) {
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, father, IModulesMgr.ModuleAction.STOP, forced));
			if (!result.isSuccess()) {
				waitResult(fathers, IModulesMgr.ModuleAction.STOP, forced);
				// A bare FAILED result is returned here, so the father's details merged into
				// result are not passed on.
				return new ModuleActionResult(module, ModuleActionResult.ActionResult.FAILED);
			}
		}
		// wait for wait the result of all running father.
		final ModulesActionResult resultsFather = waitResult(fathers, IModulesMgr.ModuleAction.STOP, forced);
		if (!resultsFather.getGlobalResult().isSuccess()) {
			result.mergeResultKeepWorst(new ModuleActionResult(module, ModuleActionResult.ActionResult.FAILED, resultsFather));
		}
		return result;
	}

	private ModuleActionResult preStartAction(final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManagedPerAction,
			final IModule module, final boolean forced) {
		final List<IModule> modulesAlreadyManaged =
				addModuleInModulesAlreadyManaged(modulesAlreadyManagedPerAction, module, IModulesMgr.ModuleAction.START);
		final ModuleActionResult result = new ModuleActionResult(module);
		// START from STOP goes through STANDBY first, which also raises stopped sons to standby.
		if (IModule.ModuleStatusState.STOP.equals(module.getStatus().getCurrentState())) {
			logger.info("module status is stop so standby is call");
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, module, IModulesMgr.ModuleAction.STANDBY, forced));
			if (!result.isSuccess()) {
				return result;
			}
			result.mergeResultKeepWorst(waitResult(module, IModulesMgr.ModuleAction.STANDBY, forced));
			if (!result.isSuccess()) {
				return result;
			}
		}
		final List<IModule> sons = getSons(module, modulesAlreadyManaged);
		// There is no early exit: every son is tried, and mergeResultKeepWorst keeps the worst
		// outcome.
		for (final IModule son : sons) {
			result.mergeResultKeepWorst(action(modulesAlreadyManagedPerAction, son, IModulesMgr.ModuleAction.START, forced));
		}
		// wait for wait the result of all running sons.
		final ModulesActionResult results = waitResult(sons, IModulesMgr.ModuleAction.START, forced);
		if (!results.getGlobalResult().isSuccess()) {
			// setResult replaces the state with FAILED and attaches the sons' results.
			result.setResult(ModuleActionResult.ActionResult.FAILED, results);
		}
		return result;
	}

	private List<IModule> addModuleInModulesAlreadyManaged(final Map<IModulesMgr.ModuleAction, List<IModule>> modulesAlreadyManagedPerAction,
			final IModule module, final IModulesMgr.ModuleAction action) {
		List<IModule> modulesAlreadyManaged;
		// Lists are created lazily, one per action, so a module seen in a STOP walk can still be
		// walked again for STANDBY.
		modulesAlreadyManaged = modulesAlreadyManagedPerAction.get(action);
		if (null == modulesAlreadyManaged) {
			modulesAlreadyManaged = new ArrayList<IModule>();
			modulesAlreadyManagedPerAction.put(action, modulesAlreadyManaged);
		}
		modulesAlreadyManaged.add(module);
		return modulesAlreadyManaged;
	}

	private ModuleActionResult waitResult(final IModule module, final IModulesMgr.ModuleAction action, final boolean forced) {
		// Relies on the module having a registered run, so that the first result collected is its
		// own.
		return waitResult(Arrays.asList(module), action, forced).getResults().get(0);
	}

	private ModulesActionResult waitResult(final List<IModule> modules, final IModulesMgr.ModuleAction action, final boolean forced) {
		final ModulesActionResult result = new ModulesActionResult(action, forced);
		// A first pass collects runs that have already ended before any sleep.
		checkAllRun(result, modules, true);
		// The count does not filter on liveness, so the loop ends only after checkAllRun has
		// collected or dropped every run of the listed modules.
		while (getModulesInActionCount(modules, false) > 0) {
			try {
				if (logger.isDebugEnabled()) {
					logger.debug("sleep " + timeSleepBetweenTwoCheck + "ms, current count of modules in action is " + getModulesInActionCount(false));
				}
				Thread.sleep(timeSleepBetweenTwoCheck);
			} catch (final InterruptedException e) {
				logger.warn("Interrupted during waiting all result. Current stack trace is " + ThrowableExplorer.getStackAllThread(), e);
				// wait all running are stopped
				while (getModulesInActionCount(modules, false) > 0) {
					checkAllRun(result, modules, false);
				}
				// The interruption is kept on the result together with whatever results were
				// collected.
				result.setGlobalCause(e);
				return result;
			}
			checkAllRun(result, modules, true);
		}
		return result;
	}

	private void checkAllRun(final ModulesActionResult result, final List<IModule> parModules, final boolean testTimeOut) {
		logger.debug("check state of all running operation");
		// Only runs of the given modules are checked; runs of other modules are left to their own
		// waiters.
		final List<RunnableActionOnModule> actionOnModules = getModulesInAction(parModules, false);
		final List<RunnableActionOnModule> runUnstopable = new ArrayList<RunnableActionOnModule>();
		for (final RunnableActionOnModule run : actionOnModules) {
			if (run.isThreadAlive()) {
				// Strict comparison: with the default 10, a run is dropped only once its stop
				// count reaches 11.
				if (run.getThreadStopCount() > maxThreadStopCount) {
					runUnstopable.add(run);
				}
				// With testTimeOut false every alive run is stopped; otherwise only runs past
				// their timeout are.
				if (!testTimeOut || run.isTimeOut()) {
					// stop it
					final ModuleStatus status = run.getModule().getStatus();
					logger.warn("run of " + run.getAction() + " on module: " + run.getModule() + " is timeout. Current status is: " + status);
					run.threadStop();
				}
			} else {
				logger.info("end of action: " + run.getAction() + " for module: " + run.getModule() + " with result: " + run.getActionResult().toString());
				// A finished run gives its result and loses its map entry, which lowers the count
				// the wait loop tests.
				result.addResult(run.getActionResult());
				removeModuleInAction(run.getModule());
			}
		}
		for (final RunnableActionOnModule run : runUnstopable) {
			final String stacks = ThrowableExplorer.getStackAllThread();
			logger.warn("remove action: " + run + " because run can't be stopped. Current Thread stack is:\n" + stacks);
			// a fresh run carries the error result in place of the unstoppable one
			final RunnableActionOnModule runInError = new RunnableActionOnModule(run.getModule(), run.getAction(), 0, true);
			final ModuleActionResult resultInError = new ModuleActionResult(run.getModule(), ModuleActionResult.ActionResult.ERROR,
					new RunnableActionOnModuleUnstoppableException(run, "runnable can't stop, modules manager is certainly in unstable state. Run is " + run));
			resultInError.addElement(stacks);
			runInError.setActionResult(resultInError);
			// The map entry is removed by module, so the unstoppable thread is no longer tracked
			// even if it keeps running.
			removeModuleInAction(runInError.getModule());
			result.addResult(runInError.getActionResult());
		}
	}

	private void removeModuleInAction(final IModule module) {
		// Locking the concurrent map makes this removal wait until a check-then-put in
		// addModuleInAction has finished.
		synchronized (modulesInAction) {
			logger.debug("remove action from action list for module: " + module);
			modulesInAction.remove(module);
		}
	}

	private int getModulesInActionCount(final List<IModule> parModules, final boolean onlyAliveAndNotTimeOut) {
		return getModulesInAction(parModules, onlyAliveAndNotTimeOut).size();
	}

	private int getModulesInActionCount(final boolean onlyAliveAndNotTimeOut) {
		return getModulesInAction(getModules(), onlyAliveAndNotTimeOut).size();
	}

	private List<RunnableActionOnModule> getModulesInAction(final List<IModule> parModules, final boolean onlyAliveAndNotTimeOut) {
		final List<RunnableActionOnModule> actionOnModules = new ArrayList<RunnableActionOnModule>();
		for (final IModule module : parModules) {
			final RunnableActionOnModule run = getModuleInAction(module);
			// With the filter on, runs that have ended or timed out are not counted; with it off,
			// any registered run counts.
			if (null != run && (!onlyAliveAndNotTimeOut || (run.isThreadAlive() && !run.isTimeOut()))) {
				actionOnModules.add(run);
			}
		}
		return actionOnModules;
	}

	private RunnableActionOnModule getModuleInAction(final IModule module) {
		final RunnableActionOnModule runningAction;
		synchronized (modulesInAction) {
			runningAction = modulesInAction.get(module);
		}
		return runningAction;
	}

	private List<IModule> getFathers(final IModule module, final List<IModule> modulesAlreadyManaged, final IModule.ModuleStatusState state) {
		final List<IModule> fathers = getDependenciesInv(module, state);
		fathers.removeAll(modulesAlreadyManaged);
		return fathers;
	}

	private List<IModule> getFathers(final IModule module, final List<IModule> modulesAlreadyManaged) {
		final List<IModule> fathers = getDependenciesInv(module);
		fathers.removeAll(modulesAlreadyManaged);
		return fathers;
	}

	private List<IModule> getSons(final IModule module, final List<IModule> modulesAlreadyManaged) {
		final List<IModule> sons = getDependencies(module);
		sons.removeAll(modulesAlreadyManaged);
		return sons;
	}

	private List<IModule> getSons(final IModule module, final List<IModule> modulesAlreadyManaged, final IModule.ModuleStatusState state) {
		final List<IModule> sons = getDependencies(module, state);
		sons.removeAll(modulesAlreadyManaged);
		return sons;
	}

	private ModuleActionResult internalActionForRun(final IModule module, final IModulesMgr.ModuleAction action, final boolean forced) {
		if (logger.isInfoEnabled()) {
			logger.info("do " + action + " with forced: " + forced + " on " + module);
		}
		final ModuleActionResult result = new ModuleActionResult(module);
		// minTimeOut is read here, so a new value applies only to runs created afterwards.
		final RunnableActionOnModule run = new RunnableActionOnModule(module, action, minTimeOut, forced);
		addModuleInAction(module, run);
		// Identity comparison: addModuleInAction keeps an existing run with the same action, so
		// this run was not registered.
		if (getModuleInAction(module) != run) {
			// a registered run with the same action is already under way and carries the result
			return result;
		}
		if (logger.isInfoEnabled()) {
			logger.info("begin action: " + action + " for module: " + module);
		}
		run.threadStart();

		// Counts alive runs across the whole registry: with the default 10, launching the eleventh
		// makes the caller sleep until at most 10 alive, non-timed-out runs remain. Nothing here
		// stops timed-out runs; they just stop counting.
		while (getModulesInActionCount(true) > maxConcurrentActionOnModule) {
			logger.info("check all run because count of action " + modulesInAction.size() + " is greater than max thread allowed");
			try {
				logger.debug("sleep between two run check");
				Thread.sleep(timeSleepBetweenTwoCheck);
			} catch (final InterruptedException e) {
				// An interrupt stops the wait and yields ERROR, but the started run stays
				// registered.
				result.mergeResultKeepWorst(new ModuleActionResult(module, ModuleActionResult.ActionResult.ERROR, e));
				break;
			}
		}

		return result;
	}

	private void addModuleInAction(final IModule module, final RunnableActionOnModule run) {
		synchronized (modulesInAction) {
			// getModuleInAction takes the same monitor again, which is allowed because Java
			// monitors are reentrant.
			final RunnableActionOnModule runGet = getModuleInAction(module);
			if (null == runGet) {
				modulesInAction.put(module, run);
			} else if (!runGet.getAction().equals(run.getAction())) {
				throw new IllegalStateException("two actions can't happens on one module ! Running token prevents this.");
			}
		}
	}

	private List<IModule> getDependenciesInv(final IModule module) {
		// A copy, so removeAll in getFathers does not change the graph; the module must have been
		// recorded, since a null entry makes the ArrayList constructor throw NullPointerException.
		return new ArrayList<IModule>(modulesDependenciesInv.get(module));
	}

	private List<IModule> getDependenciesInv(final IModule module, final IModule.ModuleStatusState state) {
		final List<IModule> dependencies = getDependenciesInv(module);
		IModule dep;
		// Walks backwards so that removing by index never shifts entries not yet checked.
		for (int i = dependencies.size() - 1; i >= 0; i--) {
			dep = dependencies.get(i);
			if (!state.equals(dep.getStatus().getCurrentState())) {
				dependencies.remove(i);
			}
		}
		return dependencies;
	}

	private List<IModule> getDependencies(final IModule module) {
		// A copy, for the same reason as getDependenciesInv.
		return new ArrayList<IModule>(modulesDependencies.get(module));
	}

	private List<IModule> getDependencies(final IModule module, final IModule.ModuleStatusState state) {
		final List<IModule> dependencies = getDependencies(module);
		IModule dep;
		for (int i = dependencies.size() - 1; i >= 0; i--) {
			dep = dependencies.get(i);
			if (!state.equals(dep.getStatus().getCurrentState())) {
				dependencies.remove(i);
			}
		}
		return dependencies;

	}


	/**
	 * Add a module to the stack with no dependency. Equivalent to call {@code recordModule(module, new IModule[0])}
	 *
	 * @param module module to record
	 */
	@Override
	public void recordModule(final IModule module) {
		recordModule(module, new IModule[0]);
	}


	@Override
	public void recordModule(final IModule module, final IModule[] moduleDependencies) {
		// A fixed-size view backed by the caller's array, stored as the module's dependency list.
		final List<IModule> listModuleDependencies = Arrays.asList(moduleDependencies);
		synchronized (modulesList) {
			logger.info("record " + module + " with dependencies: " + listModuleDependencies);
			// module can be declared of dependencies
			if (listModuleDependencies.contains(module)) {
				throw new IllegalArgumentException("dependencies can't contains module to record: " + module);
			}
			if (!modulesList.contains(module)) {
				modulesList.add(module);
			}
			// put replaces any dependency list from an earlier record of this module.
			modulesDependencies.put(module, listModuleDependencies);
			// An existing list is kept, so fathers recorded when this module was a dependency are
			// not lost.
			if (null == modulesDependenciesInv.get(module)) {
				modulesDependenciesInv.put(module, new ArrayList<IModule>());
			}
			for (final IModule moduleD : listModuleDependencies) {
				// A new dependency gets empty lists, so later lookups for it never hit null. For
				// recordModule(A, [B, C]): modulesList becomes [A, B, C], A depends on [B, C], and
				// B and C each have father list [A].
				if (!modulesList.contains(moduleD)) {
					modulesList.add(moduleD);
					modulesDependencies.put(moduleD, new ArrayList<IModule>());
					modulesDependenciesInv.put(moduleD, new ArrayList<IModule>());
				}
				final List<IModule> moduleDependenciesInv = modulesDependenciesInv.get(moduleD);
				moduleDependenciesInv.add(module);
			}
		}
	}

	@Override
	public void removeModule(final IModule module) throws IllegalArgumentException {
		logger.info("remove " + module);
		// Only modulesList changes, so internalAction rejects the module from now on; the
		// dependency maps keep their entries.
		if (!modulesList.remove(module)) {
			throw new IllegalArgumentException(module + " didn't exist");
		}
	}

	private void getRunningToken() throws AlreadyOneActionOnModulesMgrException {
		synchronized (this) {
			// Test-and-set under this: a second call while the token is held throws at once, even
			// from the same thread.
			if (runningToken) {
				throw new AlreadyOneActionOnModulesMgrException();
			}
			logger.debug("get running token");
			runningToken = true;
		}
	}

	private void releaseRunningToken() {
		synchronized (this) {
			logger.debug("release running token");
			runningToken = false;
		}
	}

	@Override
	public List<IModule> getModules() {
		final ArrayList<IModule> list;
		synchronized (modulesList) {
			// The copy is taken under the list's lock, so callers iterate a snapshot that other
			// threads cannot change.
			list = new ArrayList<IModule>(modulesList);
		}
		return list;
	}

	/**
	 * Returns minimum set time out in ms.
	 *
	 * @return
	 */
	public long getMinTimeOut() {
		return minTimeOut;
	}

	/**
	 * returns maximum number of modules in action at the same time
	 *
	 * @return
	 */
	public int getMaxConcurrentActionOnModule() {
		return maxConcurrentActionOnModule;
	}

	/**
	 * returns how many time a {@code Thread.stop} will be call for a {@link Runnable}
	 *
	 * @return
	 */
	public int getMaxThreadStopCount() {
		return maxThreadStopCount;
	}

	/**
	 * time between two status check for running Run.
	 *
	 * @return
	 */
	public long getTimeSleepBetweenTwoCheck() {
		return timeSleepBetweenTwoCheck;
	}

	/**
	 * Sets minimum set time out in ms.
	 *
	 * @param minTimeOut
	 */
	@Override
	public void setMinTimeOut(final long minTimeOut) {
		// Applies only to runs created after this call.
		this.minTimeOut = minTimeOut;
	}

	/**
	 * set maximum number of modules in action at the same time
	 *
	 * @param maxThread
	 */
	public void setMaxConcurrentActionOnModule(final int maxThread) {
		// Read again on every check of the throttle loop in internalActionForRun.
		this.maxConcurrentActionOnModule = maxThread;
	}

	/**
	 * set how many time a {@code Thread.stop} will be call for a {@link Runnable}
	 *
	 * @param maxThreadStopCount
	 */
	public void setMaxThreadStopCount(final int maxThreadStopCount) {
		// Compared with strict greater-than in checkAllRun.
		this.maxThreadStopCount = maxThreadStopCount;
	}

	/**
	 * set time between two status check for running Run.
	 *
	 * @param timeSleepBetweenTwoCheck
	 */
	public void setTimeSleepBetweenTwoCheck(final long timeSleepBetweenTwoCheck) {
		// Used as the Thread.sleep period in waitResult and internalActionForRun.
		this.timeSleepBetweenTwoCheck = timeSleepBetweenTwoCheck;
	}

}
