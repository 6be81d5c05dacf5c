/*
 * Slovenian string table: a subclass of the shared StringTable whose constructor replaces the
 * inherited texts with Slovenian ones.
 */
package unnamed;

public final class SlovenianStrings extends LocalizedStrings.StringTable
{
    /**
     * Overrides each StringTable field with its Slovenian text. Any field not assigned here falls
     * back to the English default.
     */
    protected SlovenianStrings()
    {
        // The parent constructor runs first, so each assignment below lands on top of the value it
        // set.
        super();

        // The texts use č, š and ž, so this file must be compiled as UTF-8 or those letters turn
        // into wrong characters.
        noNetworkResults = "Žal zaradi slabe pokritosti omrežja ni rezultatov.";
        privateNumber = "Zasebna številka...";
        searching = "Iskanje...";
        callComplete = "Klic končan";
        noAnswer = "Ni odgovora";
        other = "Drugo";
        redial = "Ponovno pokliči";
        callNow = "Pokliči zdaj!";
        save = "Shrani";
        // ##1 is a marker inside the text, not Slovenian, and has to stay exactly as written when
        // the translation changes.
        missedCallAt = "Zgrešen klic ob: ##1";
        contactSaved = "Stik shranjen";
        newContact = "Nov stik";
        send = "Pošlji";
        foundIn = "Najdeno v";
        foundInContacts = "Najdeno v stikih";
        writeReview = "Napišite oceno (neobvezno)";
        ratingSent = "Ocena poslana";
        rateCompany = "Ocenite to podjetje";
        // Lower case and in the locative form, meaning "in settings", unlike the title-case labels
        // around it.
        settings = "nastavitvah";
        callerIdSettings = "Nastavitve ID klicatelja";
        missedCall = "Zgrešen klic";
        missedCallDescription = "ID klicatelja po zgrešenem klicu z možnostjo, da shranite številko ali pokličete nazaj.";
        completedCall = "Končan klic";
        completedCallDescription = "ID klicatelja po končanem klicu z možnostjo, da shranite številko ali pokličete nazaj.";
        noAnswerTitle = "Ni odgovora";
        unansweredCallDescription = "ID klicatelja po neodgovorjenem klicu z možnostjo, da shranite številko ali pokličete nazaj.";
        realtimeCallerId = "ID klicatelja v realnem času";
        callerIdDescription = "Prepoznajte klicatelje - tudi tiste, ki jih ni na vašem seznamu stikov.";
        extras = "Dodatno";
        showCallerIdContacts = "Prikaži ID klicatelja za stike v imeniku";
        realtimeCallerIdPlacement = "Položaj ID klicatelja v realnem času";
        placement = "Položaj";
        top = "Zgoraj";
        center = "Na sredini";
        bottom = "Spodaj";
        about = "O aplikaciji";
        readTerms = "Preberite pogoje uporabe in zasebnosti";
        version = "Različica";
        currentScreen = "Trenutni zaslon";
        changesNotice = "Spremembe bodo začele veljati v nekaj minutah";
        pleaseNote = "Opomba";
        realtimeCallerIdNote = "ID klicatelja v realnem času je lahko aktiven le, če je vklopljena vsaj še ena druga funkcija ID klicatelja.";
        freeCallerIdTitle = "Brezplačni ID klicatelja";
        // One string holding three paragraphs separated by \n\n; it starts in lower case with the
        // verb "ima" (has), so the sentence has no subject of its own.
        freeCallerIdDescription = "ima zdaj brezplačni ID klicatelja. Prepoznal bo klicatelje namesto vas - tudi tiste, ki jih ni na vašem seznamu stikov. ID klicatelja se po klicih prikaže kot pojavno okno, ki ga lahko v celoti prilagodite svojim željam.\n\nID klicatelja lahko kadar koli vklopite ali izklopite v nastavitvah.\n\nPreberite pogoje uporabe in zasebnosti";
        goToApp = "Pojdi v aplikacijo";
    }
}
