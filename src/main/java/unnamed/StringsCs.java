/*
 * Supplies Czech text for the caller-ID screens, settings and prompts by assigning fields
 * inherited from LocalizedStrings.StringTable in the constructor. Any field the constructor leaves
 * out keeps whatever the base class gives it.
 */
package unnamed;

public final class StringsCs
extends LocalizedStrings.StringTable
{
    protected StringsCs()
    {
        noNetworkResults = "Nenašly se žádné výsledky kvůli slabému signálu.";
        privateNumber = "Soukromé číslo...";
        searching = "Vyhledávání";
        callComplete = "Hovor ukončen";
        // When this is the current locale's table, noAnswer and other become the headlines of the
        // call list's first two rows, with other followed by a colon and a number.
        noAnswer = "Volaný hovor nepřijal";
        other = "Další";
        redial = "Vytočit znovu";
        callNow = "Zavolat hned!";
        save = "Uložit";
        // The ##1 token stays literal at the end of the text, as in the Romanian table.
        missedCallAt = "Zmeškaný hovor: ##1";
        contactSaved = "Kontakt uložen";
        newContact = "Nový kontakt";
        send = "Odeslat";
        foundIn = "Nalezeno v";
        foundInContacts = "Nalezeno v kontaktech";
        writeReview = "Napsat recenzi (nepovinné)";
        ratingSent = "Hodnocení odesláno";
        rateCompany = "Hodnotit tuto společnost";
        settings = "nastavení";
        callerIdSettings = "Nastavení Caller ID";
        missedCall = "Zmeškaný hovor";
        missedCallDescription = "Caller ID po zmeškaném hovoru s možností uložit číslo nebo zavolat zpět.";
        completedCall = "Ukončený hovor";
        completedCallDescription = "Calller ID po ukončení hovoru s možností uložit číslo nebo zavolat zpět.";
        // Same text as noAnswer; likewise, extras repeats the text of other.
        noAnswerTitle = "Volaný hovor nepřijal";
        unansweredCallDescription = "Caller ID po nepřijatém hovoru s možností uložit číslo nebo zavolat zpět.";
        realtimeCallerId = "Caller ID v reálném čase.";
        callerIdDescription = "Identifikujte volající - i ty, které nemáte ve svém seznamu.";
        extras = "Další";
        showCallerIdContacts = "Zobrazit Caller ID u kontaktů v telefonním seznamu";
        realtimeCallerIdPlacement = "Umístění Caller ID v reálném čase";
        placement = "Umístění";
        top = "Nahoře";
        center = "Uprostřed";
        bottom = "Dole";
        about = "O";
        readTerms = "Přečtěte si Podmínky používání a ochrany osobních údajů";
        version = "Verze";
        currentScreen = "Aktuální obrazovka";
        changesNotice = "Změny se projeví za několik minut";
        pleaseNote = "Upozorňujeme";
        realtimeCallerIdNote = "Caller ID v reálném čase může být aktivní jen s minimálně jednou další aktivovanou funkcí Caller ID.";
        freeCallerIdTitle = "Caller ID zdarma";
        // Starts with a lowercase verb and no subject, uses blank lines between paragraphs, and
        // ends with the same sentence as readTerms.
        freeCallerIdDescription = "má nyní funkci Caller ID. Identifikuje za vás volajícího včetně těch, kteří nejsou ve vašem seznamu. Caller ID se zobrazí jako vyskakovací okno po hovoru a můžete si jej upravovat zcela podle vašich potřeb.\n\nZobrazování Caller ID můžete kdykoliv povolit/zakázat v nastavení.\n\nPřečtěte si Podmínky používání a ochrany osobních údajů";
        goToApp = "Přejít do aplikace";
    }
}
