/*
 * Single entry point through which callers pick a reply kind; each public method forwards the
 * session to one fixed handler. The six handlers are created once in the constructor and reused
 * for every call, so all per-request data must travel in the session.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseInvoker {
	private final ReponseNackhautNiveauBadPacquetNumber reponseNackhautNiveauBadPacquetNumber;
	private final ReponseNackGraveTypeInconnu reponseNackGraveTypeInconnu;
	private final ReponseStatusLong reponseStatusLong;
	private final ReponseStatusRF reponseStatusRF;
	private final ReponseStatusLiaison reponseStatusLiaison;
	private final ReponseAck reponseAck;
	 
	/**
	 * Creates one handler per reply kind. None of the shown handlers has fields, so sharing them
	 * across sessions keeps each reply independent.
	 */
	public ReponseInvoker() {
		reponseNackhautNiveauBadPacquetNumber=new ReponseNackhautNiveauBadPacquetNumber();
		reponseNackGraveTypeInconnu=new ReponseNackGraveTypeInconnu();
		reponseStatusLong=new ReponseStatusLong();
		reponseStatusRF=new ReponseStatusRF();
		reponseStatusLiaison=new ReponseStatusLiaison();
		reponseAck=new ReponseAck();
	}
	
	public void reponseNackHautNiveauBadPacquetNumber(TraiteRequeteSession session){
		reponseNackhautNiveauBadPacquetNumber.execute(session);
	}
	
	public void reponsenackGraveTypeInconnu(TraiteRequeteSession session){
		reponseNackGraveTypeInconnu.execute(session);
	}
	
	public void reponseAck(TraiteRequeteSession session){
		reponseAck.execute(session);
	}
	
	public void reponseStatusLong(TraiteRequeteSession session){
		reponseStatusLong. execute(session);
	}
	public void reponseStatusRF(TraiteRequeteSession session){
		reponseStatusRF. execute(session);
	}
	public void reponseStatusLiaison(TraiteRequeteSession session){
		reponseStatusLiaison. execute(session);
	}
}
