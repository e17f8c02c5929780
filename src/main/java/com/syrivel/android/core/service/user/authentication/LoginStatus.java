package com.syrivel.android.core.service.user.authentication;

/**
 * Outcome of a login attempt; only CONNECTED means the user got in.
 */
public enum LoginStatus {
	/*
	 * L'utilisateur est connecté.
	 */
	CONNECTED,
	/*
	 * Les informations d'authentification ne sont pas bonnes.
	 */
	CREDENTIAL_ERRORS,
	/*
	 * La connexion a échoué pour une raison technique qui n'a pas de rapport
	 * avec les informations d'authentification (réseau, etc)
	 */
	TECHNICAL_ERROR;
}
