/*
 * Fills the shared string table with Danish text for the caller-ID screens: lookup status,
 * post-call actions, contact saving, ratings, the settings page and the free caller-ID
 * introduction. Every value is assigned once in the constructor, so a new instance already holds
 * the whole Danish set.
 */
package unnamed;

public final class StringsDanish extends LocalizedStrings.StringTable {
    /**
     * A protected constructor on a final class can only be called from code in package unnamed, so
     * that package decides when this table is created.
     */
    protected StringsDanish() {
        this.noNetworkResults = "Der var ingen resultater på grund af dårlig netværksdækning.";
        this.privateNumber = "Privat nummer...";
        this.searching = "Søger...";

        this.callComplete = "Opkald gennemført";
        this.noAnswer = "Intet svar";
        this.other = "Andet";
        this.redial = "Ring igen";

        this.callNow = "Ring nu!";
        this.save = "Gem";
        // The ##1 token must stay unchanged, since the German and Russian tables use the same
        // token in this entry.
        this.missedCallAt = "Ubesvaret opkald hos: ##1";

        this.contactSaved = "Kontakt gemt";
        this.newContact = "Ny kontakt";
        this.send = "Send";


        this.foundIn = "Fundet i";
        this.foundInContacts = "Fundet i kontakter";
        this.writeReview = "Skriv en bedømmelse (ikke obligatorisk)";
        this.ratingSent = "Bedømmelse sendt";
        this.rateCompany = "Bedøm denne virksomhed";

        // Settings labels and descriptions, grouped by section: the three post-call modes,
        // real-time display, extras and placement.
        this.settings = "indstillinger";
        this.callerIdSettings = "Caller-ID indstillinger";
        this.missedCall = "Ubesvaret opkald";
        this.missedCallDescription = "Caller-ID efter et ubesvaret opkald med mulighed for at gemme nummeret eller ringe tilbage.";
        this.completedCall = "Gennemført opkald";
        this.completedCallDescription = "Caller-ID efter gennemført opkald med mulighed for at gemme nummeret eller ringe tilbage.";
        this.noAnswerTitle = "Intet svar";
        this.unansweredCallDescription = "Caller-ID efter ubesvaret opkald med mulighed for at gemme nummeret eller ringe tilbage.";

        this.realtimeCallerId = "Real time Caller-ID";
        this.callerIdDescription = "Identificér numre - selv dem som ikke er på din kontaktliste.";

        this.extras = "Ekstra";
        this.showCallerIdContacts = "Vis caller-ID for kontakter i telefonbogen";
        this.realtimeCallerIdPlacement = "Placering af real time caller-ID";
        this.placement = "Placering";
        this.top = "Top ";
        this.center = "Midten";
        this.bottom = "Bund";

        this.about = "Om";
        this.readTerms = "Læs betingelserne for brug og privatliv";
        this.version = "Version";
        this.currentScreen = "Nuværende skærm";
        this.changesNotice = "Ændringer vil træde i kraft om få minutter";
        this.pleaseNote = "Bemærk venligst";
        // States the rule that real-time caller-ID needs at least one other caller-ID option
        // turned on; the German and Russian entries state the same rule.
        this.realtimeCallerIdNote = "Real time caller-ID kan kun være aktiv med mindst én anden aktiveret caller-ID-indstilling.";

        this.freeCallerIdTitle = "Gratis Caller-ID";
        // Starts with a lowercase verb and no subject, and uses \n\n to split paragraphs; its last
        // paragraph repeats the readTerms text.
        this.freeCallerIdDescription = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n\nAktivér/deaktivér caller-ID i indstillinger når som helst.\n\nLæs betingelserne for brug og privatliv";
        this.goToApp = "Gå til app'en";
    }
}
