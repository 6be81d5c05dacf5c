/*
 * Supplies European Portuguese text for the caller-ID views. Its only code is a constructor that
 * sets inherited LocalizedStrings.StringTable fields to fixed literals. It sets the same fields as
 * the Brazilian table, with European Portuguese spelling and wording such as contacto and
 * definições. Nothing here formats or chooses among the values.
 */
package unnamed;

/**
 * Portuguese
 *
 */
public final class CallerIdStringsPtPt extends LocalizedStrings.StringTable {

    /**
     * Protected on a final class, so only package unnamed can build it. Each assignment runs once,
     * with no checks, and a later assignment to the same field would replace the earlier one.
     */
    protected CallerIdStringsPtPt() {
        this.noNetworkResults = "Não há resultados devido à cobertura de rede ser fraca.";
        this.privateNumber = "Número privado...";
        this.searching = "A procurar...";
        // Equal to completedCall, as noAnswer is to noAnswerTitle, yet they are kept as separate
        // fields that can change independently.
        this.callComplete = "Chamada concluída";
        this.noAnswer = "Sem resposta";
        this.other = "Outro";
        this.redial = "Ligar de novo";
        this.callNow = "Ligar agora!";
        this.save = "Guardar";
        // Keeps the ##1 token. The form à(s) leaves the singular or plural article open, since the
        // text that goes at ##1 is not fixed here.
        this.missedCallAt = "Chamada perdida à(s): ##1";
        this.contactSaved = "Contacto guardado";
        this.newContact = "Novo contacto";
        this.send = "Enviar";
        this.foundIn = "Encontrado em";
        this.foundInContacts = "Encontrado nos contactos";
        this.writeReview = "Escrever um comentário (opcional)";
        this.ratingSent = "Classificação enviada";
        this.rateCompany = "Classificar este empresa";
        // Lower case, like the settings labels in the other tables.
        this.settings = "definições";
        this.callerIdSettings = "Definições do ID da chamada";
        this.missedCall = "Chamada perdida";
        this.missedCallDescription = "ID da chamada depois da chamada perdida com a opção de guardar o número ou ligar de volta.";
        this.completedCall = "Chamada concluída";
        this.completedCallDescription = "ID da chamada após ser concluída com a opção de guardar o número ou ligar de volta.";
        this.noAnswerTitle = "Sem resposta";
        this.unansweredCallDescription = "ID da chamada após uma chamada não atendida com a opção de guardar o número ou ligar de volta.";
        this.realtimeCallerId = "ID da chamada em tempo real";
        this.callerIdDescription = "Identidade de quem faz a chamada - mesmo que não esteja na lista de contactos.";
        this.extras = "Extras";
        this.showCallerIdContacts = "Mostrar ID da chamada para contactos na lista de contactos";
        this.realtimeCallerIdPlacement = "Colocação do ID da chamada em tempo real";
        this.placement = "Posicionamento";
        this.top = "Em cima";
        this.center = "Centro";
        this.bottom = "Em baixo";
        this.about = "Acerca de";
        this.readTerms = "Ler os Termos de Utilização e de Privacidade";
        this.version = "Versão";
        this.currentScreen = "Ecrã actual";
        this.changesNotice = "As alterações são aplicadas dentro de poucos minutos";
        this.pleaseNote = "A ter em conta";
        this.realtimeCallerIdNote = "O ID da chamada em tempo real só pode estar activo com, pelo menos, mais uma funcionalidade de ID da chamada activada.";
        this.freeCallerIdTitle = "ID da chamada gratuito";
        // Starts in lower case with no subject and uses \n\n paragraph breaks. Its closing
        // paragraph is identical to readTerms.
        this.freeCallerIdDescription = "agora tens um ID da chamada gratuito. Identifica quem telefona, mesmo que não esteja na tua lista de contactos. O ID da chamada é apresentado como um pop-up após a chamada e podes ajustá-lo nas tuas preferências.\n\nActiva/desactiva o ID da chamada nas definições sempre que quiseres.\n\nLer os Termos de Utilização e de Privacidade";
        this.goToApp = "Ir para a aplicação";
    }
}
