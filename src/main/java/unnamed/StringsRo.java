/*
 * Supplies Romanian text for the caller-ID screens, settings and prompts by assigning fields
 * inherited from LocalizedStrings.StringTable in the constructor. Any field the constructor leaves
 * out keeps whatever the base class gives it.
 */
package unnamed;

public final class StringsRo
extends LocalizedStrings.StringTable
{
    protected StringsRo()
    {
        // Some entries write accented letters directly and others use Unicode escape sequences.
        // Java resolves the escapes at compile time, so both forms give the same characters at
        // runtime.
        noNetworkResults = "Nu s-a obţinut niciun rezultat din cauza acoperirii precare a reţelei.";
        privateNumber = "Număr privat...";
        searching = "Se caută...";
        callComplete = "Apel finalizat";
        // When this is the current locale's table, noAnswer and other become the headlines of the
        // call list's first two rows, with other followed by a colon and a number.
        noAnswer = "Niciun răspuns";
        other = "Altul";
        redial = "Reapelare";
        callNow = "Apelaţi acum!";
        save = "Salvare";
        // The ##1 token stays literal at the end of the text, matching the Czech table.
        missedCallAt = "Apel ratat la: ##1";
        contactSaved = "Contact salvat";
        newContact = "Contact nou";
        send = "Trimitere";
        foundIn = "Găsit în";
        foundInContacts = "Găsit în contacte";
        writeReview = "Scrieţi o recenzie (opţional)";
        ratingSent = "Evaluare trimisă";
        rateCompany = "Evaluaţi această companie";
        settings = "setări";
        callerIdSettings = "Setări ID apelant";
        missedCall = "Apel ratat";
        missedCallDescription = "ID apelant după un apel ratat cu opţiunea de salvare a numărului sau reapelare.";
        completedCall = "Apel încheiat";
        completedCallDescription = "ID apelant după un apel finalizat cu opţiunea de salvare a numărului sau reapelare.";
        // Same text as noAnswer.
        noAnswerTitle = "Niciun răspuns";
        unansweredCallDescription = "ID apelant după un apel la care nu s-a răspuns cu opţiunea de salvare a numărului sau reapelare.";
        realtimeCallerId = "ID apelant în timp real";
        callerIdDescription = "Identifica\u021bi apelan\u021bii - chiar \u0219i cei care nu sunt \u00een lista dvs. de contacte.";
        extras = "Op\u021biuni suplimentare";
        showCallerIdContacts = "Afi\u0219are ID apelant pentru contactele din agend\u0103";
        realtimeCallerIdPlacement = "Plasarea ID-ului apelant în timp real";
        placement = "Poziţie";
        top = "Sus";
        center = "Centru";
        bottom = "Jos";
        about = "Despre";
        readTerms = "Citi\u021bi termenii de utilizare \u0219i confiden\u021bialitate";
        version = "Versiune";
        currentScreen = "Ecran curent";
        changesNotice = "Modificările se vor produce în câteva minute";
        pleaseNote = "V\u0103 rug\u0103m s\u0103 re\u021bine\u021bi";
        realtimeCallerIdNote = "ID-ul apelant \u00een timp real poate fi activ doar atunci c\u00e2nd cel pu\u021bin o alt\u0103 caracteristic\u0103 ID apelant este activat\u0103.";
        freeCallerIdTitle = "ID apelant gratuit";
        // Starts with a lowercase verb and no subject, uses blank lines between paragraphs, and
        // ends with the same sentence as readTerms.
        freeCallerIdDescription = "are acum ID apelant gratuit. Va identifica apelan\u021bii pentru dvs. - chiar \u0219i pe cei care nu se afl\u0103 \u00een lista dvs. de contacte. ID-ul apelant va ap\u0103rea sub form\u0103 de pop-up dup\u0103 apeluri \u0219i \u00eel pute\u021bi regla complet conform preferin\u021belor.\n\nActiva\u021bi/dezactiva\u021bi ID-ul apelant din set\u0103ri \u00een orice moment.\n\nCiti\u021bi termenii de utilizare \u0219i confiden\u021bialitate";
        goToApp = "Salt la aplica\u021bie";
    }
}
