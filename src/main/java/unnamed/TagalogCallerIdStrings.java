/*
 * Fills in the Tagalog wording for the caller-ID text fields declared by
 * LocalizedStrings.StringTable, all inside the constructor, so an instance is ready as soon as it
 * is built. The field names are the same as in the Dutch and Thai tables here, so the same field
 * can be read from any of the three. The final class and protected constructor keep creation
 * within package unnamed.
 */
package unnamed;

public final class TagalogCallerIdStrings extends LocalizedStrings.StringTable {
	
	protected TagalogCallerIdStrings() {
		noNetworkResults = "Walang mga resulta dahil sa mahinang coverage ng network.";
		// The ellipses here are three ASCII dots, while the Dutch table uses the single …
		// character; both are plain literal text.
		privateNumber = "Pribadong numero...";
		searching = "Naghahanap...";
		callComplete = "Nakumpleto ang tawag";
		noAnswer = "Walang sagot";
		other = "Iba pa";
		redial = "Tumawag muli";
		callNow = "Tumawag ngayon!";
		save = "I-save";
		// The ##1 token is kept exactly as written, as in the other tables.
		missedCallAt = "Hindi nasagot na tawag noong: ##1";
		contactSaved = "Na-save ang contact";
		newContact = "Bagong Contact";
		send = "Ipadala";
		foundIn = "Nakita sa";
		foundInContacts = "Nakita sa mga contact";
		writeReview = "Magsulat ng review (opsyonal)";
		ratingSent = "Ipinadala ang rating";
		rateCompany = "I-rate ang kumpanyang ito";
		settings = "mga setting";
		callerIdSettings = "Mga setting ng Caller ID";
		missedCall = "Hindi nasagot na tawag";
		missedCallDescription = "Caller ID pagkatapos nang hindi nasagot na tawag na may opsyon na i-save ang numero o tumawag muli.";
		completedCall = "Nakumpleto ang tawag";
		completedCallDescription = "Caller ID pagkatapos makumpleto ang tawag na may opsyon na i-save ang numero o tumawag muli.";
		// noAnswerTitle and noAnswer hold identical text here, as they do in the other two tables.
		noAnswerTitle = "Walang sagot";
		unansweredCallDescription = "Caller ID pagkatapos na hindi nasagot na tawag na may ospyon na i-save ang numero o tumawag muli.";
		realtimeCallerId = "Real-time na caller ID";
		callerIdDescription = "Kilalanin ang mga tumatawag - kahit ang mga wala sa iyong listahan ng contact.";
		extras = "Mga Dagdag";
		showCallerIdContacts = "Ipakita ang caller ID para sa mga contact na nasa phonebook";
		realtimeCallerIdPlacement = "Paglalagay ng real-time na caller ID";
		placement = "Paglalagay";
		top = "Itaas";
		center = "Gitna";
		bottom = "Ibaba";
		about = "Tungkol dito";
		readTerms = "Basahin ang mga Tuntunin sa Paggamit at Pagkapribado";
		version = "Bersyon";
		currentScreen = "Kasalukuyang screen";
		changesNotice = "Magkakaroon ng bisa ang mga pagbabago sa loob ng ilang minuto";
		pleaseNote = "Mangyaring tandaan";
		realtimeCallerIdNote = "Ang Real-time na caller ID ay maaari lamang maging aktibo sa hindi bababa sa isang iba pang naka-activate na tampok na caller ID.";
		freeCallerIdTitle = "Libreng Caller ID";
		// Like the Dutch text, this opens with a lowercase verb phrase. Its closing paragraph
		// equals readTerms, and the \n\n pairs mark the paragraph breaks.
		freeCallerIdDescription = "ay mayroon na ngayong libreng caller ID. Kikilalanin nito ang mga tumatawag para sa iyo - kahit ang mga wala sa iyong listahan ng contact. Lalabas ang Caller ID bilang pop-up pagkatapos ng mga tawag at ganap mo itong maaayos ayon sa iyong mga kagustuhan.\n\nPaganahin/huwag paganahin ang caller ID sa anumang oras sa mga setting.\n\nBasahin ang mga Tuntunin sa Paggamit at Pagkapribado";
		goToApp = "Pumunta sa app";
	}

}
