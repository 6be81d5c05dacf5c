/*
 * Supplies the Italian text table. The constructor fills the inherited
 * LocalizedStrings.StringTable fields for helper messages and for the profile, settings and
 * privacy policy screens. Any screen that reads a field from this table gets Italian text.
 */
package unnamed;

/**
 * The class only assigns values; every field set here is declared in StringTable. Because the
 * class is final, the protected constructor limits creation to code in the same package.
 */
public final class ItalianLabels extends LocalizedStrings.StringTable {

	protected ItalianLabels() {
		// HELPERS
		this.noNetworkResults = "Non ci sono risultati a causa della copertura di rete insufficiente.";
		this.privateNumber = "Numero privato...";
		this.searching = "Ricerca...";

		// PROFILE SCREEN
		this.callComplete = "Chiamata completata";
		this.noAnswer = "Nessuna risposta";
		// Same word as extras below, so these two different fields show identical Italian text.
		this.other = "Altro";
		this.redial = "Richiama";
		this.callNow = "Chiama adesso!";
		this.save = "Salva";
		this.missedCallAt = "Chiamata persa alle: ##1"; // ##1 is time
		this.contactSaved = "Contatto salvato";
		this.newContact = "Nuovo contatto";
		this.send = "Invia";
		this.foundIn = "Trovato su";
		this.foundInContacts = "Trovato nei contatti";
		this.writeReview = "Scrivi una recensione (opzionale)";
		this.ratingSent = "Voto inviato";
		this.rateCompany = "Valuta questa azienda";

		// SETTINGS SCREEN
		this.settings = "impostazioni";
		this.callerIdSettings = "Impostazioni ID Chiamante";
		this.missedCall = "Chiamata persa";
		this.missedCallDescription =
			"ID Chiamante dopo chiamata persa, con possibilit\u00e0 di salvare il numero o richiamare.";
		this.completedCall = "Chiamata ultimata";
		this.completedCallDescription =
			"ID Chiamante a chiamata ultimata, con possibilit\u00e0 di salvare il numero o richiamare.";
		// Same text as noAnswer, but kept as a separate field for the settings title.
		this.noAnswerTitle = "Nessuna risposta";
		this.unansweredCallDescription =
			"ID Chiamante dopo una chiamata senza risposta, con opzione di salvare il numero o richiamare.";
		this.realtimeCallerId = "ID Chiamante in tempo reale";
		this.callerIdDescription =
			"Identifica chi ti chiama, anche coloro che non sono presenti nella tua lista contatti.";
		this.extras = "Altro";
		this.showCallerIdContacts = "Mostra l'ID Chiamante per i contatti in rubrica";
		this.realtimeCallerIdPlacement = "Posizione dell'ID Chiamante in tempo reale";
		this.placement = "Posizione";
		this.top = "In alto";
		this.center = "Al centro";
		this.bottom = "In basso";
		this.about = "Informazioni";
		this.readTerms = "Leggi i Termini d'utilizzo e le norme sulla privacy";
		this.version = "Versione";
		this.currentScreen = "Schermata corrente";
		this.changesNotice = "Le modifiche saranno effettive fra qualche minuto";

		this.pleaseNote = "Attenzione";
		this.realtimeCallerIdNote =
			"L'ID Chiamante in tempo reale funzioner\u00e0 soltanto se sar\u00e0 stata"
				+ " attivata almeno un'altra funzionalit\u00e0 relativa all'ID Chiamante.";

		// PRIVACY POLICY SCREEN
		this.freeCallerIdTitle = "Free Caller ID";
		// Blank lines inside the string separate its paragraphs. Its last paragraph repeats the
		// readTerms text word for word.
		this.freeCallerIdDescription =
			"ora offre in modo gratuito la visualizzazione dell'ID Chiamante. Riuscir\u00e0"
				+ " ad identificare chi ti chiama, anche se non presente nella tua lista contatti. Caller"
				+ " ID mostrer\u00e0 un pop-up dopo le chiamate, completamente personalizzabile secondo le tue esigenze.\n\n"
				+ "In qualsiasi momento potrai abilitare/disabilitare Caller ID nelle impostazioni.\n\n"
				+ "Leggi i Termini d'utilizzo e le norme sulla privacy";
		this.goToApp = "Vai all'app";
	}
}
