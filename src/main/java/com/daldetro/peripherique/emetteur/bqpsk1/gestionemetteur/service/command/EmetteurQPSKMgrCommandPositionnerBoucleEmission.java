/*
 * Points the transmission at the loop number held in the session. execute reads fresh state, then
 * takes one of two paths depending on buffer mode. In buffer mode it goes through every possible
 * cluster transmitter. For each one it works out an authorisation flag, writes it into that
 * transmitter's state and swaps the loop where needed, then sends the whole flag array and starts
 * automatic status. Otherwise only the single transmitter at address 34 is handled. API failures
 * are rewrapped with the API's recoverable flag, and connection failures are wrapped in a plain
 * CommandException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.assistant.OnOff;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;

public class EmetteurQPSKMgrCommandPositionnerBoucleEmission extends AbstractEmetteurQPSKMgrCommand
{
	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException
	{
		try
		{
			defaultTimeout(session);
			// Called before the configuration and current loop are read; buffer mode calls it
			// again before reading the transmitter count.
			obtenirEtatFrais(session);

			AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();

			// Both branches get this same number; their javadoc gives 1 or 2 as the values.
			int numeroDeBoucle = session.getBoucleCourantePourEmission();

			if (configuration.isModeBuffer())
			{
				// The array is indexed from 0, and slot i belongs to the transmitter at address i
				// + 34.
				boolean[] autorise = positionnerBouclePourModeBuffer(session, numeroDeBoucle);

				// Sent only once the loop has filled every slot and finished any swaps.
				autorisationDesEmetteur(session, autorise);

				demarrerStatusAuto(session);
			}
			else
			{
				// This path sends no authorisation array and starts no automatic status.
				positionnerBouclePourModeEmetteurStandalone(session, numeroDeBoucle);
			}
		}
		catch (EmetteurQPSKApiCommandException exception)
		{
			// Every API failure, including the VERY_HIGH ones raised below, is re-raised here at
			// LOW level, but it keeps its own recoverable flag.
			throw newEmetteurCommandException(exception.getMessage(), exception, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, exception.isRecoverable());
		}
		catch (ConnexionException exception)
		{
			throw new CommandException(exception);
		}
	}

	/**
	 * Détermine, pour chaque émetteur du cluster, s'il est autorisé et si le SwapBoucle est nécessaire
	 * 
	 * @param numeroDeBoucle 1 ou 2
	 * @return le tableau des émetteurs connus à true ou false (autorisé ou pas)
	 */
	private boolean[] positionnerBouclePourModeBuffer(ISessionEmetteurQPSK session, int numeroDeBoucle) throws EmetteurQPSKApiCommandException, ConnexionException,
			CommandException
	{
		obtenirEtatFrais(session);

		AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
		int nombreEmetteurPossible = etatEmetteur.getNombrePossible();

		// With no usable transmitter there is nothing to authorise, so a non-recoverable exception
		// is raised before an empty array is built.
		if (nombreEmetteurPossible==0)
		{
			String message = "no transmitter usable, number possible==0";
			throw new EmetteurQPSKApiCommandException(message, null, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.VERY_HIGH, false);
		}

		boolean[] autorise = new boolean[nombreEmetteurPossible];

		for (int index = 0; index < nombreEmetteurPossible; index++)
		{
			// les adresses des émetteurs commencent à 34
			int adresseEmetteur = index + 34;
			// Example: index 0 reads address 34 and index 2 reads address 36.
			EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);

			boolean autoriseLEmetteur;
			boolean swap;

			// In random mono-loop mode the target loop number is not used, and a transmitter is
			// authorised if either of its groups is enabled.
			if (configuration.isMonoBoucleAleatoire())
			{
				int courantePhysique = etatUnEmetteur.getBoucleEnCours();

				autoriseLEmetteur = configuration.isEmetteurAutoriseGroupe1(index) || configuration.isEmetteurAutoriseGroupe2(index);
				autorise[index] = autoriseLEmetteur;
				etatUnEmetteur.setAutorise(autoriseLEmetteur);

				// True when the group of the physical loop now in use is disabled. Example: the
				// current loop is 1, group 1 is off and group 2 is on, so this is true.
				boolean loopAndGroupCompatible = (courantePhysique == 1 && !configuration.isEmetteurAutoriseGroupe1(index))
						|| (courantePhysique == 2 && !configuration.isEmetteurAutoriseGroupe2(index));
				// note: le mode doit être commuté, autorisé et l'émetteur doit posséder courante qui autorise le swap
				swap = etatUnEmetteur.isModeCommute() && autoriseLEmetteur && loopAndGroupCompatible;

				// Reached only when the transmitter is authorised and on a disabled loop but not
				// in switched mode, because a swap is then impossible.
				if (loopAndGroupCompatible && autoriseLEmetteur && !swap)
				{
					String message = "loop #" + courantePhysique + " is not enabled by configuration";
					throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_LOOP, EnumMeaningLevel.VERY_HIGH, false,
							numeroDeBoucle, index, courantePhysique, OnOff.valueOf(configuration.isEmetteurAutoriseGroupe1(index)),
							OnOff.valueOf(configuration.isEmetteurAutoriseGroupe2(index)));
				}

			}
			else
			{
				// The virtual loop number is mapped to a physical loop, and the transmitter is
				// authorised only if that physical loop's group is enabled.
				int bouclePhysique = etatUnEmetteur.getBouclePourBoucleVirtuelle(numeroDeBoucle);
				autoriseLEmetteur = (bouclePhysique == 1 && configuration.isEmetteurAutoriseGroupe1(index)) || (bouclePhysique == 2 && configuration.isEmetteurAutoriseGroupe2(index));
				autorise[index] = autoriseLEmetteur;
				etatUnEmetteur.setAutorise(autoriseLEmetteur);

				int courante = etatUnEmetteur.getBoucleVirtuelleEnCours();
				// Example: the target is 2 and the virtual loop in use is 1, so an authorised
				// switched-mode transmitter is swapped.
				swap = autoriseLEmetteur && etatUnEmetteur.isModeCommute() && courante != numeroDeBoucle;
				if (logger.isDebugEnabled())
				{
					logger.debug("transmitter @" + adresseEmetteur + " physical=" + bouclePhysique + " courante=" + courante);
				}
			}

			if (swap)
			{
				// The swap is done for each transmitter in turn inside the loop, before the
				// authorisation array leaves this method.
				swapBoucleEmetteurCluster(session, etatUnEmetteur);
			}

			if (logger.isDebugEnabled())
			{
				logger.debug("transmitter @" + adresseEmetteur + " auth=" + autoriseLEmetteur + ", swap loop=" + swap);
			}
		}
		return autorise;
	}

	/**
	 * Réglage de la boucle d'émission en mode émetteur unique
	 * 
	 * @param numeroDeBoucle 1 ou 2
	 */
	private void positionnerBouclePourModeEmetteurStandalone(ISessionEmetteurQPSK session, int numeroDeBoucle) throws CommandException, EmetteurQPSKApiCommandException, ConnexionException
	{
		AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();

		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();

		// Only address 34 is read, and its group flags are taken from configuration index 0.
		EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(34);

		boolean group1Enabled = configuration.isEmetteurAutoriseGroupe1(0);
		boolean group2Enabled = configuration.isEmetteurAutoriseGroupe2(0);

		boolean swap;

		if (configuration.isMonoBoucleAleatoire())
		{
			int courantePhysique = etatUnEmetteur.getBoucleEnCours();
			// Unlike buffer mode, a disabled current loop raises no error here: it swaps in
			// switched mode and is left alone otherwise.
			swap = etatUnEmetteur.isModeCommute() && ((courantePhysique == 1 && !group1Enabled) || (courantePhysique == 2 && !group2Enabled));

		}
		else
		{
			int bouclePhysique = etatUnEmetteur.getBouclePourBoucleVirtuelle(numeroDeBoucle);
			// Checked before any swap, so a disabled target loop stops the command without
			// touching the transmitter.
			if ((bouclePhysique == 1 && !group1Enabled) || (bouclePhysique == 2 && !group2Enabled))
			{
				String message = "loop #" + bouclePhysique + " is not enabled by configuration";
				throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_LOOP, EnumMeaningLevel.VERY_HIGH, false, numeroDeBoucle, 1,
						bouclePhysique, OnOff.valueOf(group1Enabled), OnOff.valueOf(group2Enabled));
			}
			int courante = etatUnEmetteur.getBoucleVirtuelleEnCours();
			swap = etatUnEmetteur.isModeCommute() && courante != numeroDeBoucle;
		}

		if (swap)
		{
			// Uses the standalone swap, not the cluster one used in buffer mode.
			swapBoucleEmetteurStandalone(session, etatUnEmetteur);
		}
	}
}
