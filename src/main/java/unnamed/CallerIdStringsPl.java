/*
 * Supplies Polish text for the caller-ID views. The constructor sets the string fields inherited
 * from LocalizedStrings.StringTable to fixed literals and does nothing else. No method here reads,
 * formats or picks among the values, so an instance is complete once it is constructed and holds
 * no other state.
 */
package unnamed;

/**
 * Polish
 *
 */
public final class CallerIdStringsPl extends LocalizedStrings.StringTable {

    /**
     * Protected on a final class, so only code in package unnamed can build this table. Each field
     * is assigned once, in this order, with no checks.
     */
    protected CallerIdStringsPl() {
        this.noNetworkResults = "Brak wyników ze względu na słaby zasięg sieci.";
        this.privateNumber = "Numer prywatny...";
        this.searching = "Szukanie...";
        // callComplete and completedCall hold the same text here, as do noAnswer and
        // noAnswerTitle. They are still separate fields, so editing one leaves the other
        // unchanged.
        this.callComplete = "Rozmowa zakończona";
        this.noAnswer = "Brak odpowiedzi";
        this.other = "Inne";
        this.redial = "Zadzwoń ponownie";
        this.callNow = "Zadzwoń teraz!";
        this.save = "Zapisz";
        // Keeps the ##1 token inside the text. The Portuguese and Turkish tables carry the same
        // token, so whatever fills it in works the same way for each language.
        this.missedCallAt = "Nieodebrane połączenie o: ##1";
        this.contactSaved = "Kontakt zapisany";
        this.newContact = "Nowy Kontakt";
        this.send = "Wyślij";
        this.foundIn = "Znaleziono w";
        this.foundInContacts = "Znaleziono w kontaktach";
        this.writeReview = "Napisz opinię (opcjonalne)";
        this.ratingSent = "Opinia wysłana";
        this.rateCompany = "Oceń tą firmę";
        // Starts in lower case, unlike most of the other labels here.
        this.settings = "ustawienia";
        this.callerIdSettings = "Ustawienia Identyfikatora Dzwoniącego";
        this.missedCall = "Nieodebrane połączenie";
        this.missedCallDescription = "Identyfikator dzwoniącego po nieodebranym połączeniu z opcją zapisania numeru lub oddzwonienia.";
        this.completedCall = "Rozmowa zakończona";
        this.completedCallDescription = "Identyfikator dzwoniącego po zakończonej rozmowie z opcją zapisania numeru lub oddzwonienia.";
        this.noAnswerTitle = "Brak odpowiedzi";
        this.unansweredCallDescription = "Identyfikator dzwoniącego po nieodebranej rozmowie z opcją zapisania numeru lub oddzwonienia.";
        this.realtimeCallerId = "Identyfikator dzwoniącego w czasie rzeczywistym";
        this.callerIdDescription = "Identyfikuj osoby dzwoniące - nawet te, których nie masz na liście kontaktów.";
        this.extras = "Dodatki";
        this.showCallerIdContacts = "Pokazuj identyfikator dzwoniącego dla kontaktów z książki telefonicznej.";
        this.realtimeCallerIdPlacement = "Umieszczenie identyfikatora dzwoniącego w czasie rzeczywistym";
        this.placement = "Umieszczenie";
        this.top = "Góra";
        this.center = "Środek";
        this.bottom = "Dół";
        this.about = "O nas";
        this.readTerms = "Przeczytaj Warunki Używania oraz Prywatności";
        this.version = "Wersja";
        this.currentScreen = "Bieżący ekran";
        this.changesNotice = "Zmiany zostaną wykonane w przeciągu kilku minut";
        this.pleaseNote = "Uwaga";
        this.realtimeCallerIdNote = "Identyfikator dzwoniącego w czasie rzeczywistym może być aktywny tylko z przynajmniej jeszcze jedną opcją identyfikatora dzwoniącego.";
        this.freeCallerIdTitle = "Darmowy Identyfikator Dzwoniącego";
        // Opens in lower case with no subject and uses \n\n to split paragraphs. It ends with the
        // same sentence as readTerms.
        this.freeCallerIdDescription = "teraz ma darmowy identyfikator dzwoniącego. Zidentyfikuje on dla Ciebie osoby dzwoniące - nawet te, których nie masz na swojej liście kontaktów. Identyfikator Dzwoniącego wyświetli się jako pop-up po rozmowach i możesz go w pełni przystosować do swoich preferencji.\n\nWłącz/wyłącz identyfikator dzwoniącego w ustawieniach w dowolnym momencie.\n\nPrzeczytaj Warunki Używania oraz Prywatności";
        this.goToApp = "Idź do aplikacji";
    }
}
