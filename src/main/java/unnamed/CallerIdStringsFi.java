package unnamed;

public final class CallerIdStringsFi extends LocalizedStrings.StringTable {
    protected CallerIdStringsFi() {
        this.noNetworkResults = "Ei tuloksia verkon heikon kattavuuden vuoksi.";
        this.privateNumber = "Yksityinen numero...";
        this.searching = "Hakee...";
        this.callComplete = "Puhelu on valmis";
        this.noAnswer = "Ei vastausta";
        this.other = "Muu";
        this.redial = "Soita uudelleen";
        this.callNow = "Soita heti!";
        this.save = "Tallenna";
        // Puts ##1 after a colon. Keep the token exactly as written when the sentence is reworded,
        // because every language table uses the same marker.
        this.missedCallAt = "Vastaamaton puhelu: ##1";
        this.contactSaved = "Kontakti tallennettu";
        this.newContact = "Uusi kontakti";
        this.send = "Lähetä";
        this.foundIn = "Löydetty";
        this.foundInContacts = "Löydetty kontakteista";
        this.writeReview = "Kirjoita arvostelu (valinnainen)";
        this.ratingSent = "Arvostelu lähetetty";
        this.rateCompany = "Arvioi tämä yritys";
        // Lowercase like the same field in the other tables, while nearby labels start with a
        // capital.
        this.settings = "asetukset";
        this.callerIdSettings = "Soittajatunnisteen asetukset";
        this.missedCall = "Vastaamaton puhelu";
        this.missedCallDescription = "Soittajatunniste tulleen puhelun jälkeen sekä mahdollisuus tallentaa numero tai soittaa takaisin.";
        this.completedCall = "Suoritettu puhelu";
        this.completedCallDescription = "Soittajatunniste suoritetun puhelun jälkeen sekä mahdollisuus tallentaa numero tai soittaa takaisin.";
        // Same text as noAnswer, but stored in its own field, so the two can be translated apart.
        this.noAnswerTitle = "Ei vastausta";
        this.unansweredCallDescription = "Soittajatunniste vastaamattoman puhelun jälkeen sekä mahdollisuus tallentaa numero tai soittaa takaisin.";
        this.realtimeCallerId = "Reaaliaikainen soittajatunniste";
        this.callerIdDescription = "Tunnista soittajat \u2013 myös ne, jotka eivät ole kontaktiluettelossasi.";
        this.extras = "Lisäasetukset";
        this.showCallerIdContacts = "Näytä soittajatunniste osoitekirjan kontakteille";
        this.realtimeCallerIdPlacement = "Reaaliaikaisen soittajatunnisteen sijoitus";
        this.placement = "Sijoittaminen";
        this.top = "Ylhäällä";
        this.center = "Keskellä";
        this.bottom = "Alhaalla";
        this.about = "Tietoja";
        this.readTerms = "Lue käyttöehdot ja tietosuoja";
        this.version = "Versio";
        this.currentScreen = "Nykyinen näyttö";
        this.changesNotice = "Muutokset astuvat voimaan muutaman minuutin kuluttua";
        this.pleaseNote = "Huomaa";
        this.realtimeCallerIdNote = "Reaaliaikainen soittajatunniste voidaan aktivoida vain, kun jokin toinen soittajatunnisteen ominaisuus on aktivoitu.";
        this.freeCallerIdTitle = "Ilmainen soittajatunniste";
        // Begins in lowercase with no subject and uses \n\n between paragraphs. The closing
        // paragraph copies readTerms, so a change to one should be made to the other too.
        this.freeCallerIdDescription = "sisältää nyt ilmaisen soittajatunnisteen. Se tunnistaa soittajat puolestasi \u2013 jopa nekin, jotka eivät ole kontaktiluettelossasi. Soittajatunniste ilmestyy ponnahdusikkunana soittojen jälkeen ja voit muokata sen täysin mieltymystesi mukaiseksi.\n\nSoittajatunnisteen asetukset voidaan ottaa käyttöön tai poistaa käytöstä milloin tahansa.\n\nLue käyttöehdot ja tietosuoja";
        this.goToApp = "Siirry sovellukseen";
    }
}
