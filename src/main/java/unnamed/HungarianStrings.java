/*
 * Hungarian string table: the constructor fills the shared StringTable fields with Hungarian text
 * for the caller window, rating forms, settings screen and the caller-id dialog. Fields it does
 * not assign keep whatever StringTable gives them.
 */
package unnamed;

/**
 * The constructor is protected, so only code in this package or a subclass can create the table.
 */
public final class HungarianStrings extends LocalizedStrings.StringTable {
	protected HungarianStrings() {
		//wic
		noNetworkResults = "Nincs eredmény a\u00a0gyenge hálózati lefedettség miatt.";

		privateNumber = "Személyes szám...";
		
		searching = "Keresés...";
		
		callComplete = "Hívás befejeződött";

		noAnswer = "Nincs válasz";

		other = "Egyéb";

		redial = "Újrat\u00E1rcsázás";

		callNow = "Hívás most!";

		save = "Mentés";

		// The ##1 token is kept unchanged. The same token appears in the Indonesian table.
		missedCallAt = "Nem fogadott hívás: ##1";

		contactSaved = "A kapcsolat mentve";

		newContact = "Új kapcsolat";

		send = "Küldés";

		foundIn = "Megtaláltam itt";

		// This is the same non-breaking space as in noNetworkResults, used for the same
		// line-wrapping reason.
		foundInContacts = "Megtaláltam a\u00a0kapcsolatok között";

		//rateus forms
		writeReview = "Írjon értékelést (választható)";

		ratingSent = "Minősítés elküldve";

		rateCompany = "Értékelje a céget";

		//wic settings
		settings = "beállítások";

		callerIdSettings = "Hívóazonosító-beállítások";

		missedCall = "Nem fogadott hívás";

		missedCallDescription = "Hívóazonosító, a nem fogadott hívás utáni mentés vagy visszahívás lehetőségével.";

		completedCall = "Sikeres hívás";

		completedCallDescription = "Hívóazonosító, a sikeres hívás utáni mentés vagy visszahívás lehetőségével.";

		// noAnswerTitle repeats the noAnswer text, and the unanswered-call description below
		// repeats the missed-call one word for word.
		noAnswerTitle = "Nincs válasz";

		unansweredCallDescription = "Hívóazonosító, a nem fogadott hívás utáni mentés vagy visszahívás lehetőségével.";

		realtimeCallerId = "Valós idejű hívóazonosító";

		callerIdDescription = "Hívók azonosítása \u2013 még a partnerlistán nem szereplőké is.";

		extras = "Extrák";

		showCallerIdContacts = "A telefonkönyvben lévő kapcsolatok hívóazonosítójának megjelenítése";

		realtimeCallerIdPlacement = "Valós idejű hívóazonosító elhelyezése";

		placement = "Elhelyezés";

		top = "Fent";

		center = "Középen";

		bottom = "Lent";

		about = "Infó";

		readTerms = "Olvassa el a használati és adatvédelmi feltételeket";
		
		version = "Verziószám";
		
		currentScreen = "Aktuális képernyő";

		changesNotice = "A változások néhány percen belül lépnek érvénybe";

		pleaseNote = "Megjegyzés";

		realtimeCallerIdNote = "A valós idejű hívóazonosító csak legalább egy másik aktivált hívóazonosító funkcióval együtt lehet aktív.";
		
		//dialog
		freeCallerIdTitle = "Ingyenes hívóazonosító";
		
		// The text begins in lower case without a subject. Its paragraphs are separated by \n\n,
		// and the last line repeats the readTerms wording.
		freeCallerIdDescription = "most ingyenes hívóazonosítót tartalmaz. A funkció azonosítja a hívókat \u2013 még a partnerlistán nem szereplőket is. A Hívóazonosító előugró ablak formájában jelenik meg a hívást követően, és teljesen az igényeire alakíthatja.\n\n" 
		+ "A beállításokban bármikor engedélyezheti/letiltja a hívóazonosítót.\n\n"
		+ "Olvassa el a használati és adatvédelmi feltételeket";
		
		goToApp = "Az alkalmazáshoz";
	}
}
