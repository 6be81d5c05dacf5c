/*
 * Spanish text for the caller ID screens and settings. The constructor fills each inherited field
 * of LocalizedStrings.StringTable with one fixed string, so an instance is complete as soon as it
 * is built, and nothing else in the class changes it. The constructor is protected in a final
 * class, so only code in package unnamed can create one.
 */
package unnamed;

public final class CallerIdStringsEs extends LocalizedStrings.StringTable {
    protected CallerIdStringsEs() {
        this.noNetworkResults = "No hay resultados debido a una cobertura de red precaria.";
        this.privateNumber = "Número privado...";
        this.searching = "Buscando...";
        this.callComplete = "Llamada completa";
        this.noAnswer = "Sin respuesta";
        this.other = "Otro";
        this.redial = "Volver a marcar";
        this.callNow = "¡Llamar ahora!";
        this.save = "Guardar";
        // The ##1 token is shared with the other language tables and must survive any rewording
        // unchanged. In Spanish it comes last, after "a las:".
        this.missedCallAt = "Llamada perdida a las: ##1";
        this.contactSaved = "Contacto guardado";
        this.newContact = "Nuevo contacto";
        this.send = "Enviar";
        this.foundIn = "Encontrado en";
        this.foundInContacts = "Encontrado en contactos";
        this.writeReview = "Escribir una reseña (opcional)";
        this.ratingSent = "Calificación enviada";
        this.rateCompany = "Calificar a esta compañía";
        // Kept in lowercase, as in the other tables, unlike most labels around it. Any
        // capitalising has to happen where the text is shown.
        this.settings = "configuración";
        this.callerIdSettings = "Configuración del identificador de llamadas";
        this.missedCall = "Llamada perdida";
        this.missedCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de una llamada perdida.";
        this.completedCall = "Llamada finalizada";
        this.completedCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de finalizar una llamada.";
        // Holds the same words as noAnswer but is a separate field. Editing one leaves the other
        // as it was.
        this.noAnswerTitle = "Sin respuesta";
        this.unansweredCallDescription = "El identificador de llamadas guarda el número o devuelve la llamada después de una llamada no respondida.";
        this.realtimeCallerId = "Identificador de llamadas en tiempo real";
        this.callerIdDescription = "Identificar llamadas - incluso de contactos que no están en tu lista.";
        this.extras = "Adicionales";
        this.showCallerIdContacts = "Mostrar la identificación de llamadas para los contactos en tu libreta de contactos";
        this.realtimeCallerIdPlacement = "Ubicación del identificador de llamadas en tiempo real";
        this.placement = "Ubicación";
        this.top = "Arriba";
        this.center = "Centro";
        this.bottom = "Abajo";
        this.about = "Acerca de";
        this.readTerms = "Lee los Términos de uso y privacidad";
        this.version = "Versión";
        this.currentScreen = "Pantalla actual";
        this.changesNotice = "Los cambios se efectuarán en unos minutos";
        this.pleaseNote = "Tenga en cuenta";
        // States that the real-time option needs at least one other caller ID feature switched on.
        // The text only states the rule; nothing in this class applies it.
        this.realtimeCallerIdNote = "El identificador de llamadas en tiempo real solo puede estar activo con al menos otro servicio de identificador de llamadas activo.";
        this.freeCallerIdTitle = "Identificador de llamadas gratis";
        // Starts in lowercase with no subject, and its three paragraphs are split by \n\n. The
        // last paragraph repeats readTerms word for word, so edit both together or the two texts
        // drift apart.
        this.freeCallerIdDescription = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nActiva o desactiva el identificador de llamadas en configuración en cualquier momento.\n\nLee los Términos de uso y privacidad";
        this.goToApp = "Ir a la aplicación";
    }
}
