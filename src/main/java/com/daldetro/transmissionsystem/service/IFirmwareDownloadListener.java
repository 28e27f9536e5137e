package com.daldetro.transmissionsystem.service;

public interface IFirmwareDownloadListener {

	//TODO ajouter les methodes qui permettent de suivre l'avancement du telechargement de firmware

}
