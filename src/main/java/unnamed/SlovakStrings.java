/*
 * Supplies Slovak text for every caller ID string; LocalizedStrings registers it under the
 * language key "sk", so any Slovak locale, whatever its country, gets this table.
 */
package unnamed;

public final class SlovakStrings extends LocalizedStrings.StringTable
{
    protected SlovakStrings()
    {
        // super() runs first and sets the English defaults, and each of the table's fields is then
        // overwritten here; a base field not assigned below would stay English.
        super();

        // These are plain assignments to inherited public fields, and each is independent, so
        // their order has no effect.
        noNetworkResults = "Z dôvodu slabého pokrytia siete sa nenašli žiadne výsledky.";
        privateNumber = "Súkromné číslo...";
        searching = "Vyhľadáva sa...";
        callComplete = "Hovor dokončený";
        noAnswer = "Bez odpovede";
        other = "Ostatné";
        redial = "Zavolať znova";
        // Ends with an exclamation mark, unlike the English default.
        callNow = "Zavolať teraz!";
        save = "Uložiť";
        // Keeps the ##1 token in place, as in the English text.
        missedCallAt = "Zmeškaný hovor o: ##1";
        contactSaved = "Kontakt uložený";
        newContact = "Nový kontakt";
        send = "Odoslať";
        foundIn = "Nájdené v";
        foundInContacts = "Nájdené v kontaktoch";
        writeReview = "Napísať recenziu (nepovinné)";
        ratingSent = "Hodnotenie odoslané";
        rateCompany = "Ohodnotiť túto spoločnosť";
        settings = "nastavenia";
        callerIdSettings = "Nastavenia ID volajúceho";
        missedCall = "Zmeškaný hovor";
        missedCallDescription = "ID volajúceho po zmeškanom hovore s s možnosťou uložiť číslo alebo zavolať naspäť.";
        completedCall = "Dokončený hovor";
        completedCallDescription = "ID volajúceho po dokončení hovoru s možnosťou uložiť číslo alebo zavolať naspäť.";
        noAnswerTitle = "Bez odpovede";
        unansweredCallDescription = "ID volajúceho po neprijatom hovore s možnosťou uložiť číslo alebo zavolať naspäť";
        realtimeCallerId = "ID volajúceho v reálnom čase";
        callerIdDescription = "Identifikácia volajúcich - dokonca aj tých, ktorých nemáte v zozname kontaktov.";
        extras = "Extra nastavenia";
        showCallerIdContacts = "Zobraziť ID volajúceho pre kontakty v telefónnom zozname";
        realtimeCallerIdPlacement = "Poloha ID volajúceho v reálnom čase";
        placement = "Umiestnenie";
        top = "Navrchu";
        center = "V strede";
        bottom = "Dole";
        about = "Informácie";
        // Repeated word for word at the end of freeCallerIdDescription, matching how the English
        // text ends.
        readTerms = "Prečítajte si Zmluvné podmienky použitia a Pravidlá ochrany osobných údajov";
        version = "Verzia";
        currentScreen = "Aktuálna obrazovka";
        changesNotice = "Zmeny sa uplatnia za pár minút";
        pleaseNote = "Všimnite si";
        realtimeCallerIdNote = "ID volajúceho v reálnom čase môže byť aktívne iba v prípade, ak je aktívna aspoň jedna iná funkcia ID volajúceho.";
        freeCallerIdTitle = "Bezplatné ID volajúceho";
        // Starts in lowercase mid-sentence and keeps the two blank-line paragraph breaks of the
        // English text.
        freeCallerIdDescription = "teraz poskytuje bezplatné ID volajúceho. Bude pre vás identifikovať volajúcich - dokonca aj tých, ktorých nemáte v zozname kontaktov. ID volajúceho sa zobrazí ako vyskakovacia správa po hovoroch a túto možnosť môžete plne prispôsobiť vašim požiadavkám.\n\nAk chcete povoliť/zakázať ID volajúceho, navštívte kedykoľvek nastavenia.\n\nPrečítajte si Zmluvné podmienky použitia a Pravidlá ochrany osobných údajov";
        goToApp = "Prejsť do aplikácie";
    }
}
