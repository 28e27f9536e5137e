/*
 * Holds an immutable, serializable snapshot of the emission system's state: its action status,
 * general state and when that state was entered, why it is or is not available, any pending or
 * automatic restart, emission counters and a captured exception trace. All fields are final and
 * set once through the full constructor; the no-argument constructor delegates to it with a
 * stopped, idle default. toString gives a multi-line readable summary, while equals and hashCode
 * compare every field except the trace.
 */
package com.daldetro.commun.mixte.transfertobject.emissionfacade;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;

import java.io.Serializable;
import java.util.Date;

public class EmissionSystemStateInformationTO implements Serializable
{

	private static final long serialVersionUID = 2469234608242257715L;

	private final EnumActionStatus actionStatus;

	private final EnumEmissionSystemGeneralState emissionSystemGeneralState;
	/**
	 * Epoch milliseconds: the default constructor fills it from System.currentTimeMillis() and
	 * toString turns it back into a Date.
	 */
	private final long dateOfCurrentState;

	// optionnel, nécessaire si le système ne peut pas être utilisé pour l'emission
	private final EnumEmissionSystemAvailableForEmissionReason emissionSystemAvailableForEmissionReason;
	/**
	 * Free text that the default constructor leaves null; toString then prints the word "null".
	 */
	private final String stopErrorCause;
	private final EnumUseForEmissionReason useForEmissionReason;
	private final boolean pendingRestart;
	/**
	 * Epoch milliseconds; the default uses -1 while pendingRestart is false, and toString shows
	 * this date only when pendingRestart is true.
	 */
	private final long restartDateMs;
	private final boolean autoRestartEnabled;

	/**
	 * Null in the default instance; it takes part in equals and hashCode but never appears in
	 * toString.
	 */
	private final EmissionCountAndTimeTO emissionCountAndTimeTO;
	/**
	 * Holds an Exception as a record of a call stack rather than something to throw. The default
	 * constructor creates one with the message "default value", whose stack trace records where
	 * that default was built. It is left out of equals, hashCode and toString.
	 */
	private final Exception emissionSystemGeneralStateSetterTrace;
	
	/**
	 * constructeur principal
	 * 
	 * @param actionStatus
	 * @param emissionSystemGeneralState
	 * @param dateOfCurrentState
	 * @param emissionSystemAvailableForEmissionReason
	 * @param stopErrorCause
	 * @param useForEmissionReason
	 * @param pendingRestart
	 * @param restartDateMs
	 * @param autoRestartEnabled
	 * @param emissionCountAndTimeTO
	 * @param emissionSystemGeneralStateSetterTrace 
	 */
	public EmissionSystemStateInformationTO(EnumActionStatus actionStatus,
			EnumEmissionSystemGeneralState emissionSystemGeneralState, long dateOfCurrentState,
			EnumEmissionSystemAvailableForEmissionReason emissionSystemAvailableForEmissionReason, String stopErrorCause,
			EnumUseForEmissionReason useForEmissionReason,
			boolean pendingRestart, long restartDateMs,
			boolean autoRestartEnabled,
			EmissionCountAndTimeTO emissionCountAndTimeTO, Exception emissionSystemGeneralStateSetterTrace)
	{
		super();
		this.actionStatus = actionStatus;
		this.emissionSystemGeneralState = emissionSystemGeneralState;
		this.dateOfCurrentState = dateOfCurrentState;
		this.emissionSystemAvailableForEmissionReason = emissionSystemAvailableForEmissionReason;
		this.stopErrorCause = stopErrorCause;
		this.useForEmissionReason = useForEmissionReason;
		this.pendingRestart = pendingRestart;
		this.restartDateMs = restartDateMs;
		this.autoRestartEnabled = autoRestartEnabled;
		this.emissionCountAndTimeTO = emissionCountAndTimeTO;
		this.emissionSystemGeneralStateSetterTrace = emissionSystemGeneralStateSetterTrace;
	}
	
	/**
	 * constructeur de donnees par defaut
	 */
	public EmissionSystemStateInformationTO()
	{
		// The default describes a stopped system with no action in progress, the service-stopped
		// reason, no error cause, no pending restart (date -1), auto restart off and no counters.
		this(
				EnumActionStatus.NO_ACTION_IN_PROGRESS,
				EnumEmissionSystemGeneralState.STOPPED,
				System.currentTimeMillis(),
				EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED,
				null,
				EnumUseForEmissionReason.NOT_USE_FOR_EMISSION,
				false,
				-1L,
				false,
				null,
				new Exception("default value"));
	}
	
	public EnumActionStatus getActionStatus()
	{
		return actionStatus;
	}

	public EnumEmissionSystemGeneralState getEmissionSystemGeneralState()
	{
		return emissionSystemGeneralState;
	}

	public long getDateOfCurrentState()
	{
		return dateOfCurrentState;
	}

	public EnumEmissionSystemAvailableForEmissionReason getEmissionSystemAvailableForEmissionReason()
	{
		return emissionSystemAvailableForEmissionReason;
	}

	public String getStopErrorCause()
	{
		return stopErrorCause;
	}

	public EnumUseForEmissionReason getUseForEmissionReason()
	{
		return useForEmissionReason;
	}

	public boolean gimePendingRestart()
	{
		return pendingRestart;
	}

	public long getRestartDateMs()
	{
		return restartDateMs;
	}

	public boolean gimeAutoRestart()
	{
		return autoRestartEnabled;
	}

	public EmissionCountAndTimeTO getEmissionCountAndTimeTO()
	{
		return emissionCountAndTimeTO;
	}
	
	public Exception getEmissionSystemGeneralStateSetterTrace()
	{
		return emissionSystemGeneralStateSetterTrace;
	}

	@Override
	public String toString()
	{
		// Builds one "label=value" line per field, in field order; the counters and the trace are
		// not printed.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("action status=");
		stringBuilder.append(actionStatus.toString());
		stringBuilder.append("\nemmission system state=");
		stringBuilder.append(emissionSystemGeneralState);
		stringBuilder.append("\nstate date=");
		stringBuilder.append(new Date(dateOfCurrentState));
		stringBuilder.append("\navailable for emission reason=");
		stringBuilder.append(emissionSystemAvailableForEmissionReason.toString());
		stringBuilder.append("\nerror stop cause:");
		stringBuilder.append(stopErrorCause);
		stringBuilder.append("\nuse for emission reason:");
		stringBuilder.append(useForEmissionReason);
		stringBuilder.append("\npending restart=");
		stringBuilder.append(pendingRestart);
		// Appends the restart date only when a restart is pending, so the -1 placeholder of the
		// default never appears as a date.
		if (pendingRestart)
		{
			stringBuilder.append(" at ");
			stringBuilder.append(new Date(restartDateMs));
		}
		stringBuilder.append("\nauto restart enabled=");
		stringBuilder.append(autoRestartEnabled);
		return stringBuilder.toString();
	}

	@Override
	public int hashCode()
	{
		// Standard 31-based accumulation over the same fields that equals compares, minus
		// restartDateMs and the trace. Using only part of the compared fields still gives equal
		// objects equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actionStatus == null) ? 0 : actionStatus.hashCode());
		result = prime * result + (autoRestartEnabled ? 1231 : 1237);
		// Folds the 64-bit date into an int by XOR-ing its high and low halves, the same value
		// that Long.hashCode would give.
		result = prime * result + (int) (dateOfCurrentState ^ (dateOfCurrentState >>> 32));
		result = prime * result + ((emissionCountAndTimeTO == null) ? 0 : emissionCountAndTimeTO.hashCode());
		result = prime * result + ((emissionSystemAvailableForEmissionReason == null) ? 0
				: emissionSystemAvailableForEmissionReason.hashCode());
		result = prime * result + ((emissionSystemGeneralState == null) ? 0 : emissionSystemGeneralState.hashCode());
		result = prime * result + (pendingRestart ? 1231 : 1237);
		result = prime * result + ((stopErrorCause == null) ? 0 : stopErrorCause.hashCode());
		result = prime * result + ((useForEmissionReason == null) ? 0 : useForEmissionReason.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Uses instanceof, so an instance of a subclass can compare equal to this class. The shelf
		// wrapper type uses a getClass check instead.
		if (!(obj instanceof EmissionSystemStateInformationTO))
		{
			return false;
		}
		EmissionSystemStateInformationTO other = (EmissionSystemStateInformationTO)obj;
		if (actionStatus == null)
		{
			if (other.actionStatus != null)
			{
				return false;
			}
		}
		else if (!actionStatus.equals(other.actionStatus))
		{
			return false;
		}
		if (autoRestartEnabled != other.autoRestartEnabled)
		{
			return false;
		}
		if (dateOfCurrentState != other.dateOfCurrentState)
		{
			return false;
		}
		if (emissionCountAndTimeTO == null)
		{
			if (other.emissionCountAndTimeTO != null)
			{
				return false;
			}
		}
		else if (!emissionCountAndTimeTO.equals(other.emissionCountAndTimeTO))
		{
			return false;
		}
		if (emissionSystemAvailableForEmissionReason == null)
		{
			if (other.emissionSystemAvailableForEmissionReason != null)
			{
				return false;
			}
		}
		else if (!emissionSystemAvailableForEmissionReason.equals(other.emissionSystemAvailableForEmissionReason))
		{
			return false;
		}
		if (emissionSystemGeneralState == null)
		{
			if (other.emissionSystemGeneralState != null)
			{
				return false;
			}
		}
		else if (!emissionSystemGeneralState.equals(other.emissionSystemGeneralState))
		{
			return false;
		}
		if (pendingRestart != other.pendingRestart)
		{
			return false;
		}
		// restartDateMs counts for equality even though hashCode leaves it out. Two snapshots that
		// differ only in this date therefore share a hash but are not equal.
		if (restartDateMs != other.restartDateMs)
		{
			return false;
		}
		if (stopErrorCause == null)
		{
			if (other.stopErrorCause != null)
			{
				return false;
			}
		}
		else if (!stopErrorCause.equals(other.stopErrorCause))
		{
			return false;
		}
		if (useForEmissionReason == null)
		{
			if (other.useForEmissionReason != null)
			{
				return false;
			}
		}
		else if (!useForEmissionReason.equals(other.useForEmissionReason))
		{
			return false;
		}
		// Reaching this point means every compared field matched; a difference in the setter trace
		// alone never makes two snapshots unequal.
		return true;
	}

}
