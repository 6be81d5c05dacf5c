/*
 * Fills the shared string table with Russian text for the caller-ID screens, covering lookup
 * status, call results, contact and rating actions, the settings page and the free caller-ID
 * introduction. The constructor sets each entry directly, so the table is complete as soon as it
 * is created.
 */
package unnamed;

public final class StringsRussian extends LocalizedStrings.StringTable {
    /**
     * A protected constructor on a final class limits creation to code inside package unnamed.
     */
    protected StringsRussian() {
        this.noNetworkResults = "Результаты отсутствуют из-за плохого покрытия сети.";
        this.privateNumber = "Частный номер...";
        this.searching = "Поиск...";

        this.callComplete = "Вызов завершен";
        this.noAnswer = "Нет ответа";
        this.other = "Другое";
        this.redial = "Повторный вызов";

        this.callNow = "Позвонить сейчас!";
        this.save = "Сохранить";
        // The ##1 token stays as written here, matching the same entry in the Danish and German
        // tables.
        this.missedCallAt = "Пропущенный вызов в ##1";
        this.contactSaved = "Контакт сохранен";
        this.newContact = "Новый контакт";
        this.send = "Послать";

        this.foundIn = "Найдено в";
        this.foundInContacts = "Найдено в контактах";
        this.writeReview = "Написать отзыв (не обязательно)";
        this.ratingSent = "Рейтинг отправлен";
        this.rateCompany = "Оценить эту компанию";

        // Starts lowercase, like the Danish settings entry, while the German one is capitalized.
        this.settings = "настройки";
        this.callerIdSettings = "Настройки определения данных абонента";
        this.missedCall = "Пропущенный вызов";
        this.missedCallDescription = "Определение данных абонента после пропущенного вызова с возможностью сохранить номер или перезвонить.";
        this.completedCall = "Завершенный вызов";
        this.completedCallDescription = "Определение данных абонента после завершения вызова с возможностью сохранить номер или перезвонить.";
        this.noAnswerTitle = "Нет ответа";
        this.unansweredCallDescription = "Определение данных абонента после неотвеченного вызова с возможностью сохранить номер или перезвонить.";
        // This label and realtimeCallerIdPlacement are far longer than their Danish and German
        // counterparts, so any layout showing them must allow for the extra length.
        this.realtimeCallerId = "Определение данных абонента в режиме реального времени";
        this.callerIdDescription = "Получайте информацию о звонящих абонентах, даже если их нет в вашем списке контактов.";
        this.extras = "Дополнительно";
        this.showCallerIdContacts = "Показывать данные абонентов для контактов в телефонной книге";
        this.realtimeCallerIdPlacement = "Расположение данных абонента при определении в режиме реального времени";
        this.placement = "Расположение";
        this.top = "Верх";
        this.center = "Центр";
        this.bottom = "Низ";

        this.about = "О программе";
        this.readTerms = "Ознакомьтесь с правилами использования и политикой конфиденциальности";
        this.version = "Версия";
        this.currentScreen = "Текущий экран";
        this.changesNotice = "Изменения вступят в силу через несколько минут";
        this.pleaseNote = "Внимание!";
        // The real-time caller-ID rule: it works only while another caller-ID option is enabled,
        // as the other tables also state.
        this.realtimeCallerIdNote = "Определение данных абонента в режиме реального времени активно, если включена одна из других функций определения данных абонента.";
        this.freeCallerIdTitle = "Бесплатное определение данных абонента";
        // Begins with a lowercase verb and no subject, and splits paragraphs with \n\n like the
        // other tables.
        this.freeCallerIdDescription = "теперь имеет функцию бесплатного определения данных абонента. Она предоставляет информацию о звонящих абонентах, даже если их нет в вашем списке контактов. Данные абонента отображаются в виде всплывающего окна после завершения вызова. Вы можете настроить отображение данных в соответствии со своими предпочтениями.\n\nОпределение данных абонента можно включить или отключить в настройки в любое время.\n\nОзнакомьтесь с правилами использования и политикой";
        this.goToApp = "Перейти к приложению";
    }
}
