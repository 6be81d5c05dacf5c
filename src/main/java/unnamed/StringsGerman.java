/*
 * Fills the shared string table with German text for the same entries as the other language
 * tables, from search status and call-result labels to settings and the free caller-ID welcome
 * text. All assignments happen in the constructor, so nothing is left for a later call to set.
 */
package unnamed;

public final class StringsGerman extends LocalizedStrings.StringTable {
    /**
     * Only reachable from package unnamed, because the constructor is protected and the class is
     * final.
     */
    protected StringsGerman() {
        this.noNetworkResults = "Keine Angaben möglich, - ungenügende Netzabdeckung.";
        this.privateNumber = "Nummer nicht öffentlich...";
        this.searching = "Suche...";

        this.callComplete = "Anruf beendet";
        this.noAnswer = "Keine Antwort";
        this.other = "Andere";
        this.redial = "Anruf wiederholen";

        this.callNow = "Anrufen";
        this.save = "Speichern";
        // Keep the ##1 token exactly as written; the Danish and Russian tables use the same token
        // in this entry.
        this.missedCallAt = "Entangener Anruf um: ##1";

        this.contactSaved = "Kontakt gespeichert.";
        this.newContact = "Neuer Kontakt";
        this.send = "Abschicken";

        this.foundIn = "Gefunden in";
        this.foundInContacts = "In Kontakten gefunden";
        this.writeReview = "Erfahrungsbericht erstellen";
        // Unlike the Danish and Russian entries, this text also thanks the user after the report
        // is sent.
        this.ratingSent = "Bericht wurde abgeschickt. Vielen Dank!";
        this.rateCompany = "Kundenbewertung des Unternehmens";

        this.settings = "Einstellungen";
        this.callerIdSettings = "Einstellungen Anruferkennung";
        this.missedCall = "Entangener Anruf";
        this.missedCallDescription = "Anruferkennung nach entgangenem Anruf mit der Option die Nummer zu speichern oder Rückruf zu tätigen.";
        this.completedCall = "Anruf beendet";
        this.completedCallDescription = "Anruferkennung nach Beendigung des Anrufs mit der Option die Nummer zu speichern oder Rückruf zu tätigen.";
        this.noAnswerTitle = "Keine Antwort";
        this.unansweredCallDescription = "Anruferkennung nach unbeantwortetem Anruf mit der Option die Nummer zu speichern oder Rückruf zu tätigen.";

        this.realtimeCallerId = "Echtzeit-Anruferkennung";
        this.callerIdDescription = "Anrufer erkennen - sogar solche, die nicht in den Handy kontakten sind.";

        this.extras = "Extras";
        this.showCallerIdContacts = "Anruferkennung für Kontake aus dem Telefonbuch anzeigen";
        this.realtimeCallerIdPlacement = "Platzierung der Echtzeit-Anruferkennung";
        this.placement = "Platzierung";
        this.top = "Oben";
        this.center = "Mitte";
        this.bottom = "Unten";

        // The about section: version label, current screen, the delayed-change notice and the rule
        // for real-time caller-ID.
        this.about = "Info";
        this.readTerms = "AGBs und Datenschutzinformationen lesen";
        this.version = "Version";
        this.currentScreen = "Aktuelle Anzeige";
        this.changesNotice = "Die Änderungen werden in Kürze in Kraft treten";
        this.pleaseNote = "Bitte beachten";
        this.realtimeCallerIdNote = "Echtzeit-Anruferkennung kann nur aktiv sein, wenn zumindest eine weitere Anruferkennungsfunktion aktiviert wurde.";

        this.freeCallerIdTitle = "Gratis Anruferkennung";
        // Starts with a lowercase verb and no subject, and separates paragraphs with \n\n; the
        // closing paragraph matches the readTerms text.
        this.freeCallerIdDescription = "bietet Dir jetzt gratis Anruferkennung. Auch Nummern, die nicht in den Handykontakten sind, werden erkannt. Infos werden während und nach Anrufen angezeigt. Du kannst alles nach deinem Wunsch anpassen.\n\nAnruferkennung kann jederzeit unter Einstellungen ein-/ ausgeschalten werden.\n\nAGBs und Datenschutzinformationen lesen";
        this.goToApp = "Zur App";
    }
}
