/*
 * Swedish version of the caller ID string table. Its protected constructor writes one literal into
 * each inherited StringTable field, and the object carries no further logic or state. It is
 * interchangeable with the other language tables because they all fill the same set of fields.
 */
package unnamed;

public final class CallerIdStringsSv extends LocalizedStrings.StringTable {
    protected CallerIdStringsSv() {
        this.noNetworkResults = "Inga resultat kunde visas på grund av dålig täckning.";
        this.privateNumber = "Privatnummer...";
        this.searching = "Söker...";
        this.callComplete = "Samtal avslutat";
        this.noAnswer = "Inget svar";
        this.other = "Annat";
        this.redial = "Ring upp igen";
        this.callNow = "Ring nu!";
        this.save = "Spara";
        // "kl." introduces a clock time before ##1. Leave the token untouched in any edit, since
        // all tables rely on the same marker.
        this.missedCallAt = "Missat samtal kl. ##1";
        this.contactSaved = "Kontakten har sparats";
        this.newContact = "Ny kontakt";
        this.send = "Skicka";
        this.foundIn = "Hittad i";
        this.foundInContacts = "Hittad i kontakter";
        this.writeReview = "Skriv en recension (valfritt)";
        this.ratingSent = "Betyget har skickats in";
        this.rateCompany = "Betygsätt detta företag";
        // Lowercase here, matching the same field in the other tables.
        this.settings = "inställningar";
        this.callerIdSettings = "Inställningar för uppringar-ID";
        this.missedCall = "Missat samtal";
        this.missedCallDescription = "Visa uppringar-ID vid missat samtal och ge möjlighet att antingen spara numret eller ringa tillbaka.";
        this.completedCall = "Slutfört samtal";
        this.completedCallDescription = "Visa uppringar-ID när ett samtal har avslutats och ge möjlighet att antingen spara numret eller ringa tillbaka.";
        // Duplicates noAnswer's wording in a separate field, so a change to one does not reach the
        // other.
        this.noAnswerTitle = "Inget svar";
        this.unansweredCallDescription = "Visa uppringar-ID vid obesvarat samtal och ge möjlighet att antingen spara numret eller ringa tillbaka.";
        this.realtimeCallerId = "Uppringar-ID i realtid";
        this.callerIdDescription = "Identifiera uppringare - även de som inte finns i din kontaktlista.";
        this.extras = "Extrafunktioner";
        this.showCallerIdContacts = "Visa uppringar-ID för kontakter i kontaktlistan";
        this.realtimeCallerIdPlacement = "Placering av realtids-uppringar-ID";
        this.placement = "Placering";
        this.top = "Överst";
        this.center = "Mitten";
        this.bottom = "Underst";
        this.about = "Om";
        this.readTerms = "Läs användarvillkoren och sekretessbestämmelserna";
        this.version = "Version";
        this.currentScreen = "Nuvarande fönster";
        this.changesNotice = "Ändringarna börjar gälla om några minuter";
        this.pleaseNote = "Vänligen observera";
        // Only describes the requirement that another caller ID feature be on; nothing here checks
        // it.
        this.realtimeCallerIdNote = "Realtids-uppringar-ID kan endast användas när minst en annan uppringar-ID-funktion är aktiverad.";
        this.freeCallerIdTitle = "Gratis uppringar-ID";
        // Starts in lowercase without a subject and separates three paragraphs with \n\n. The
        // final paragraph repeats readTerms verbatim, so update both at once.
        this.freeCallerIdDescription = "erbjuder nu uppringar-ID-tjänsten gratis. Det gör att du kan se uppringar-ID även för de som inte finns i din kontaktlista. ID:t visas i ett pop-up-fönster efter samtal och du kan anpassa det helt enligt önskemål.\n\nDet går även att aktivera/inaktivera samtals-ID i inställningar när som helst.\n\nLäs användarvillkoren och sekretessbestämmelserna";
        this.goToApp = "Gå till appen";
    }
}
