/*
 * Outcome of one transmitter API command, with all fields fixed at construction: an execution
 * state, response data that is never null, a fatal flag and an optional throwable. When the
 * response data is exactly a ThrowableReponseDataBQPSK1, the constructor marks the result as
 * fatal, extracts its throwable and replaces the given state with a throwable end state from the
 * factory. Otherwise the given state is kept and no throwable is stored. toString prints the
 * throwable's message and trace for fatal results, or the end state and response data otherwise.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionStateFactory;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.EnumCommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.ThrowableReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

public class ResultatEmetteurQPSKApiCommand {
    private final CommandQPSKExecutionState executionState;
    private final IReponseDataBQPSK1 reponseData;
    private final boolean enErreurfatale;
    private final Throwable throwable;

    public ResultatEmetteurQPSKApiCommand(CommandQPSKExecutionState pExecutionState,
                                          IReponseDataBQPSK1 pReponseData) {
        super();
        // Null response data is refused with an EmetteurRuntimeException at VERY_HIGH meaning
        // level. This guarantees getReponseData is non-null and lets ResponseQue.addLast read its
        // class.
        if (pReponseData == null) {
            String errorMessage = "reponse data must be set";
            throw new EmetteurRuntimeException("reponse data must be set", null,
                    EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
        }
        reponseData = pReponseData;
        // The comparison is on the exact class, not instanceof. A subclass of
        // ThrowableReponseDataBQPSK1 therefore takes the normal branch and keeps the caller's
        // state.
        if (reponseData.getClass().equals(ThrowableReponseDataBQPSK1.class)) {
            enErreurfatale = true;
            throwable = ((ThrowableReponseDataBQPSK1) reponseData).getThrowable();
            // The caller's pExecutionState is ignored here; the factory builds the end state from
            // the arguments null, null and -1.
            executionState = CommandQPSKExecutionStateFactory.getInstance().finExecutionThrowable(null, null, -1);
        } else {
            enErreurfatale = false;
            throwable = null;
            // Stored as given; if it is null, isExecutionOk and getCommandExecutionState throw
            // NullPointerException when called.
            executionState = pExecutionState;
        }
    }

    /**
     * Delegates to the stored state, which for fatal results is the factory-built throwable end
     * state.
     */
    public boolean isExecutionOk() {
        return executionState.isExecutionOk();
    }

    public CommandQPSKExecutionState getExecutionState() {
        return executionState;
    }

    public IReponseDataBQPSK1 getReponseData() {
        return reponseData;
    }

    public boolean isEnErreurfatale() {
        return enErreurfatale;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public EnumCommandQPSKExecutionState getCommandExecutionState() {
        return executionState.getCommandExecutionState();
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        // For fatal results the trace text comes from ThrowableExplorer. A null getMessage() is
        // appended by StringBuilder as the text null.
        if (enErreurfatale) {
            stringBuilder.append(throwable.getMessage());
            stringBuilder.append('\n');
            stringBuilder.append(ThrowableExplorer.getTrace(throwable));
        } else {
            stringBuilder.append("execution end state=");
            stringBuilder.append(executionState);
            stringBuilder.append('\n');
            if (reponseData == null) {
                stringBuilder.append("no reponse data");
            } else {
                stringBuilder.append(reponseData.toString());
            }
        }

        return stringBuilder.toString();
    }
}
