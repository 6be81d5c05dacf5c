/*
 * Supplies Spanish text for every caller ID string under the key es-rES, so LocalizedStrings
 * returns it only when the language is es and the country is exactly ES; other Spanish locales get
 * a different table.
 */
package unnamed;

public final class SpanishStrings extends LocalizedStrings.StringTable {

    protected SpanishStrings()
    {
        // Runs before the assignments, so every field starts in English; all inherited fields are
        // then reassigned, so no English text remains in this table.
        super();

        this.noNetworkResults = "No ha habido resultados debido a la baja cobertura de red.";
        this.privateNumber = "Número privado...";
        this.searching = "Buscando...";
        this.callComplete = "Llamada completa";
        this.noAnswer = "Sin respuesta";
        this.other = "Otro";
        this.redial = "Volver a llamar";
        // Uses both the inverted and the closing exclamation marks around the phrase.
        this.callNow = "¡Llamar ahora!";
        this.save = "Guardar";
        // Keeps the ##1 token, as in the English default.
        this.missedCallAt = "Llamada perdida a las: ##1";
        this.contactSaved = "Contacto guardado";
        this.newContact = "Nuevo contacto";
        this.send = "Enviar";
        this.foundIn = "Encontrado en";
        this.foundInContacts = "Encontrado en contactos";
        this.writeReview = "Escribe una reseña (opcional)";
        this.ratingSent = "Reseña mandada";
        this.rateCompany = "Califica esta empresa";
        // Lowercase, like the English settings value.
        this.settings = "ajustes";
        this.callerIdSettings = "Ajustes de identificador de llamadas";
        this.missedCall = "Llamada perdida";
        this.missedCallDescription = "Identificador de llamada después de una llamada perdida con la opción de guardar el número o volver a llamar.";
        this.completedCall = "Lllamada realizada";
        this.completedCallDescription = "Identificador de llamada después de realizar una llamada con la opción de guardar el número o volver a llamar.";
        this.noAnswerTitle = "Sin respuesta";
        this.unansweredCallDescription = "Identificador de llamada después de una llamada sin respuesta con la opción de guardar el número o volver a llamar.";
        this.realtimeCallerId = "Identificador de llamada a tiempo real";
        this.callerIdDescription = "Identifica quién te llama - incluso a los que no tienes en tu lista de contactos";
        this.extras = "Extras";
        this.showCallerIdContacts = "Mostrar identificador de llamada para los contactos en tu agenda telefónica";
        this.realtimeCallerIdPlacement = "Ubicación del identificador de llamada a tiempo real";
        this.placement = "Ubicación";
        this.top = "Arriba";
        this.center = "Centro";
        this.bottom = "Abajo";
        this.about = "Acerca de";
        // The same sentence closes freeCallerIdDescription, matching the English layout.
        this.readTerms = "Lee las condiciones de uso y privacidad";
        this.version = "Versión";
        this.currentScreen = "Pantalla actual";
        this.changesNotice = "Los cambios se aplicarián en unos minutos";
        this.pleaseNote = "Ten en cuenta";
        this.realtimeCallerIdNote = "El identificador de llamadas a tiempo real solo se puede activar con al menos otra prestación del identificador de llamadas activada.";
        this.freeCallerIdTitle = "Identificador de llamadas gratis";
        // Opens in lowercase mid-sentence and keeps the two \n\n paragraph breaks found in the
        // English text.
        this.freeCallerIdDescription = "ahora tiene un identificador de llamadas gratis. Identificará a quien te llame, incluso a los que no tengas en tu lista de contactos. El identificador de llamadas mostrará un aviso después de las llamadas y puedes ajustarlo por completo según tus preferencias.\n\nActiva/desactiva el identificador de llamadas en los ajustes en cualquier momento.\n\nLee las condiciones de uso y privacidad";
        // This is the last of the reassigned fields; a new base field needs an assignment here
        // too, or it stays English.
        this.goToApp = "Ir a la aplicación";
    }

}
