/*
 * Supplies Brazilian Portuguese text for the caller-ID views by assigning fixed literals to string
 * fields inherited from LocalizedStrings.StringTable. The constructor is the only code and holds
 * no logic. Nothing here selects, formats or reads back a value, so the table is complete as soon
 * as it exists.
 */
package unnamed;

/**
 * Brazilian Portuguese
 *
 */
public final class CallerIdStringsPtBr extends LocalizedStrings.StringTable {

    /**
     * A final class with a protected constructor, so only code in package unnamed can create this
     * table. Each field is set once, without checks.
     */
    protected CallerIdStringsPtBr() {
        this.noNetworkResults = "Não houve resultados devido à fraca cobertura de rede.";
        this.privateNumber = "Número privado...";
        this.searching = "Pesquisando...";
        // Same text as completedCall, and noAnswer matches noAnswerTitle. They are still separate
        // fields, so a change to one does not reach the other.
        this.callComplete = "Chamada concluída";
        this.noAnswer = "Sem resposta";
        this.other = "Outro";
        this.redial = "Rediscar";
        this.callNow = "Chamar agora!";
        this.save = "Salvar";
        // The ##1 token stays in the text. The Polish, European Portuguese and Turkish tables
        // carry it too, so filling it in works alike for each.
        this.missedCallAt = "Chamada perdida em: ##1";
        this.contactSaved = "Contato salvo";
        this.newContact = "Novo contato";
        this.send = "Enviar";
        this.foundIn = "Encontrado em";
        this.foundInContacts = "Encontrado em contatos";
        this.writeReview = "Escreva uma avaliação (opcional)";
        this.ratingSent = "Avaliação enviada";
        this.rateCompany = "Avaliar esta empresa";
        // Lower case, unlike the title-style labels around it.
        this.settings = "configurações";
        this.callerIdSettings = "Configurações do ID de chamada";
        this.missedCall = "Chamada perdida";
        this.missedCallDescription = "ID de chamada após uma chamada perdida com a opção de salvar o número ou retornar a ligação.";
        this.completedCall = "Chamada concluída";
        this.completedCallDescription = "ID de chamada após uma chamada concluída com a opção de salvar o número ou retornar a ligação.";
        this.noAnswerTitle = "Sem resposta";
        this.unansweredCallDescription = "ID de chamada após uma chamada não respondida com a opção de salvar o número ou retornar a ligação.";
        this.realtimeCallerId = "ID de chamada em tempo real";
        this.callerIdDescription = "Identifique quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone.";
        this.extras = "Extras";
        this.showCallerIdContacts = "Mostrar ID de chamada dos contatos na agenda do telefone";
        this.realtimeCallerIdPlacement = "Posicionamento do ID de chamada em tempo real";
        this.placement = "Posicionamento";
        this.top = "Parte superior";
        this.center = "Centro";
        this.bottom = "Parte inferior";
        this.about = "Sobre";
        this.readTerms = "Leia os Termos de Uso e Privacidade";
        this.version = "Versão";
        this.currentScreen = "Tela atual";
        this.changesNotice = "As alterações terão efeito em alguns minutos";
        this.pleaseNote = "Atenção";
        this.realtimeCallerIdNote = "O ID de chamada em tempo real só pode ficar ativo com pelo menos um recurso de ID de chamada ativado.";
        this.freeCallerIdTitle = "ID de chamada gratuito";
        // Begins in lower case with no subject and uses \n\n as paragraph breaks. Its final
        // paragraph equals readTerms word for word.
        this.freeCallerIdDescription = "agora tem um ID de chamada gratuito. Esse recurso identifica quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone. O ID de chamada mostra um pop-up após as ligações e você pode ajustá-lo completamente de acordo com as suas preferências.\n\nAtive/desative o ID de chamadas nas configurações, a qualquer momento.\n\nLeia os Termos de Uso e Privacidade";
        this.goToApp = "Ir para o aplicativo";
    }
}
