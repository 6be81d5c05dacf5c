/*
 * Supplies the Dutch text for a caller-ID feature by filling the fields inherited from
 * LocalizedStrings.StringTable in the constructor. Building the object is the only step: each
 * assignment sets one inherited field to a literal, and the class keeps no other state. The class
 * is final and its constructor protected, so only code in package unnamed can create one.
 */
package unnamed;

public final class DutchCallerIdStrings extends LocalizedStrings.StringTable {
	
	protected DutchCallerIdStrings() {
		noNetworkResults = "Er zijn geen resultaten door gebrekkige netwerkdekking.";
		privateNumber = "Privé nummer…";
		searching = "Zoeken…";
		callComplete = "Oproep voltooid";
		noAnswer = "Geen antwoord";
		other = "Overig";
		redial = "Opnieuw bellen";
		callNow = "Bel nu!";
		save = "Opslaan";
		// The ##1 token appears unchanged in the missedCallAt text of all three tables here, so a
		// new translation should keep it in place.
		missedCallAt = "Oproep gemist om: ##1";
		contactSaved = "Contactpersoon opgeslagen";
		newContact = "Nieuwe contactpersoon";
		send = "Verzenden";
		foundIn = "Gevonden in";
		foundInContacts = "Gevonden in contactpersonen";
		writeReview = "Schrijf een recensie (optioneel)";
		ratingSent = "Beoordeling verzonden";
		rateCompany = "Beoordeel dit bedrijf";
		settings = "instellingen";
		callerIdSettings = "Instellingen voor nummerweergave";
		missedCall = "Gemiste oproep";
		missedCallDescription = "Nummerweergave na een gemiste oproep met de optie het nummer op te slaan of terug te bellen.";
		completedCall = "Voltooide oproep";
		completedCallDescription = "Nummerweergave nadat een oproep is voltooid met de optie het nummer op te slaan of terug te bellen.";
		// noAnswerTitle repeats the noAnswer text, and completedCall repeats callComplete, but
		// each is a separate field, so editing one leaves the other as it is.
		noAnswerTitle = "Geen antwoord";
		unansweredCallDescription = "Nummerweergave na een onbeantwoorde oproep met de optie het nummer op te slaan of terug te bellen.";
		realtimeCallerId = "Realtime nummerweergave";
		callerIdDescription = "Weet wie er belt, zelfs als de beller niet in uw contactpersonenlijst staat.";
		extras = "Extra's";
		showCallerIdContacts = "Toon nummerweergave voor contactpersonen in het telefoonboek";
		realtimeCallerIdPlacement = "Positie van realtime nummerweergave";
		placement = "Geplaatst";
		top = "Boven";
		center = "Midden";
		bottom = "Onder";
		about = "Over";
		readTerms = "Lees de gebruiks- en privacyvoorwaarden";
		version = "Versie";
		currentScreen = "Huidig scherm";
		changesNotice = "Wijzigingen worden over een paar minuten actief";
		pleaseNote = "Let op";
		realtimeCallerIdNote = "Realtime nummerweergave kan alleen worden geactiveerd als er ten minste één nummerweergaveoptie is ingeschakeld.";
		freeCallerIdTitle = "Gratis nummerweergave";
		// The two \n\n pairs put blank lines between the paragraphs, and the closing paragraph
		// matches readTerms word for word; changing one does not update the other.
		freeCallerIdDescription = "beschikt nu over gratis nummerweergave. Er wordt meteen getoond wie er belt, zelfs als diegene niet in uw contactpersonenlijst staat. Nummerweergave wordt na een oproep als een pop-up weergegeven en u kunt de informatie volledig naar wens aanpassen.\n\nSchakel nummerweergave via de instellingen in of uit wanneer u wilt.\n\nLees de gebruiks- en privacyvoorwaarden";
		goToApp = "Ga naar de app";
	}

}
