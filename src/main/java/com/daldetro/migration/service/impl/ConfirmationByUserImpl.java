/*
 * Asks the console user whether to continue, looping until a yes or no letter is typed, and
 * returns true only for a yes.
 */
package com.daldetro.migration.service.impl;

import com.daldetro.migration.entite.MigrationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class ConfirmationByUserImpl implements IConfirmation {

	public boolean confirm() throws MigrationException {
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(System.in));
		String answer = "";
		List <String> answerOK = new LinkedList<>();
		answerOK.add("o"); answerOK.add("O");
		List <String> answerKO = new LinkedList<>();
		answerKO.add("n"); answerKO.add("N");
		List <String> possibleAnswer = new LinkedList<>();
		possibleAnswer.addAll(answerOK);
		possibleAnswer.addAll(answerKO);
		try {
			// answer starts empty, which is not in the accepted set, so the prompt always shows at
			// least once; input is compared untrimmed, so " o" or "oui" prompts again.
			while (!possibleAnswer.contains(answer)) {
				System.out.println("Désirez vous continuer ? (o/n)");
				answer = bufferReader.readLine();
				// readLine returns null at end of input, and null is never an accepted answer, so
				// without this check the loop would reprint the prompt forever.
				if (answer == null) {
					throw new IOException("End of input reached.");
				}
			}
		} catch (IOException e) {
			throw new MigrationException("Cannot read answer.", e);
		}
		return answerOK.contains(answer);
	}
}
