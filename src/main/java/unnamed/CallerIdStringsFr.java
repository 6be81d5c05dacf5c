package unnamed;

public final class CallerIdStringsFr extends LocalizedStrings.StringTable {
    protected CallerIdStringsFr() {
        this.noNetworkResults = "Aucun résultat n'a été trouvé du fait de la faible couverture réseau.";
        this.privateNumber = "Numéro privé...";
        this.searching = "Recherche...";
        this.callComplete = "Appel terminé";
        this.noAnswer = "Pas de réponse";
        this.other = "Autre";
        this.redial = "Recomposer";
        this.callNow = "Appeler maintenant\u00a0!";
        this.save = "Enregistrer";
        // The no-break space before the colon follows the same rule. ##1 must stay verbatim, as in
        // every other table.
        this.missedCallAt = "Appel manqué à\u00a0: ##1";
        this.contactSaved = "Contact enregistré";
        this.newContact = "Nouveau contact";
        this.send = "Envoyer";
        this.foundIn = "Trouvé dans";
        this.foundInContacts = "Trouvé dans contacts";
        this.writeReview = "Écrire un avis (optionnel)";
        this.ratingSent = "Note envoyée";
        this.rateCompany = "Noter cette société";
        this.settings = "paramètres";
        this.callerIdSettings = "Paramètres d'ID de l'appelant";
        this.missedCall = "Appel manqué";
        this.missedCallDescription = "ID de l'appelant après un appel manqué avec l'option d'enregistrer le numéro ou de rappeler.";
        // Shares its wording "Appel terminé" with callComplete, yet remains a distinct field.
        this.completedCall = "Appel terminé";
        this.completedCallDescription = "ID de l'appelant après un appel terminé avec l'option d'enregistrer le numéro ou de rappeler.";
        this.noAnswerTitle = "Pas de réponse";
        this.unansweredCallDescription = "ID de l'appelant après un appel non pris avec l'option d'enregistrer le numéro ou de rappeler.";
        this.realtimeCallerId = "ID de l'appelant en temps réel";
        this.callerIdDescription = "Identifie les appelants, même ceux n'étant pas dans votre liste de contacts.";
        this.extras = "Extras";
        this.showCallerIdContacts = "Afficher l'ID de l'appelant pour les contacts du répertoire du téléphone";
        this.realtimeCallerIdPlacement = "Position de l'ID de l'appelant en temps réel";
        this.placement = "Placement";
        this.top = "En haut";
        this.center = "Au centre";
        this.bottom = "En bas";
        this.about = "À propos";
        this.readTerms = "Lire les Conditions d'Utilisation et de Confidentialité";
        this.version = "Version";
        this.currentScreen = "Écran actuel";
        this.changesNotice = "Les changements seront pris en compte dans quelques minutes";
        // Ends with "que" and no full stop, so it reads as the start of a sentence rather than a
        // standalone heading.
        this.pleaseNote = "Veuillez garder à l'esprit que";
        this.realtimeCallerIdNote = "L'ID de l'appelant en temps réel peut seulement être actif avec au moins une autre fonction d'ID de l'appelant d'activée.";
        this.freeCallerIdTitle = "ID de l'appelant gratuit";
        // Opens in lowercase with no subject. Its paragraphs are divided by \n\n, and the last one
        // duplicates readTerms exactly, so keep the two in step.
        this.freeCallerIdDescription = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nVous pouvez activer/désactiver l'ID de l'appelant dans les paramètres à tout moment.\n\nLire les Conditions d'Utilisation et de Confidentialité";
        this.goToApp = "Lancer l'app";
    }
}
