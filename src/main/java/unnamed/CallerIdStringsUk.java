/*
 * Fills the inherited string-table fields with Ukrainian text for the caller ID screens. The text
 * covers call outcome labels, contact and review actions, settings titles with their descriptions,
 * placement choices and the about section. Every value is assigned once in the constructor, and
 * nothing in this class reads or changes them afterwards.
 */
package unnamed;

public final class CallerIdStringsUk extends LocalizedStrings.StringTable {
  /**
   * Protected on a final class, so only classes in the same package can create this table, and no
   * subclass can replace it.
   */
  protected CallerIdStringsUk() {
    noNetworkResults = "Не було жодних результатів через погане покриття мережі.";
    
    // Ends with the single ellipsis character, while the Vietnamese table writes three separate
    // dots for the same field.
    privateNumber = "Приватний номер…";
    searching = "Пошук…";
    callComplete = "Виклик завершено";
    noAnswer = "Жодної відповіді";
    other = "Інше";
    redial = "Повторний виклик";
    callNow = "Подзвонити зараз!";
    save = "Зберегти";
    
    // The ##1 token stays untranslated inside the sentence; only the words around it change.
    missedCallAt = "Пропущений виклик: ##1";
    contactSaved = "Контакт збережено";
    newContact = "Новий контакт";
    send = "Надіслати";
    
    foundIn = "Знайдено у";
    foundInContacts = "Знайдено у контактах";
    
    // Review screen
    writeReview = "Написати відгук (необов'язково)";
    ratingSent = "Оцінку надіслано";
    rateCompany = "Оцінити цю компанію";
    
    // Settings screen
    settings = "налаштування";
    callerIdSettings = "Налаштування Caller ID";
    missedCall = "Пропущений виклик";
    missedCallDescription = "Caller ID після пропущеного виклику, з можливістю зберегти номер або передзвонити.";
    completedCall = "Виклик завершено";
    completedCallDescription = "Caller ID після завершеного виклику, з можливістю зберегти номер або передзвонити.";
    // Holds the same wording as noAnswer, but as a separate field, so the settings title and the
    // call label can diverge.
    noAnswerTitle = "Жодної відповіді";
    unansweredCallDescription = "Caller ID після виклику, на який не відповіли, з можливістю зберегти номер або передзвонити.";
    realtimeCallerId = "Caller ID у реальному часу";
    callerIdDescription = "Дізнайтеся, хто Вам дзвонить, — навіть якщо його немає у списку контактів.";
    extras = "Додаткові опції";
    showCallerIdContacts = "Показати Caller ID контактів у телефонній книзі";
    
    realtimeCallerIdPlacement = "Розміщення Caller ID у реальному часу";
    placement = "Розміщення";
    top = "Нагорі";
    center = "По центру";
    bottom = "Унизу";
    
    // About screen
    about = "Про програму";
    readTerms = "Прочитайте Умови користування і конфіденційності";
    version = "Версія";
    currentScreen = "Поточний екран";
    
    // Changes notice
    changesNotice = "Зміни буде зроблено через кілька хвилин";
    
    pleaseNote = "Увага";
    realtimeCallerIdNote = "Caller ID у реальному часу може бути активним, якщо активовано хоча б ще одну опцію caller ID.";
    
    freeCallerIdTitle = "Безкоштовний Caller ID";
    // Opens in lowercase mid-sentence, so it reads as a continuation of text shown before it; the
    // escaped newlines split it into three paragraphs.
    freeCallerIdDescription = "тепер має безкоштовний Caller ID. За ним Ви можете визначити абонента — навіть якщо його немає у списку контактів. Caller ID буде відображатися у спливаючому вікні після дзвінків, і Ви можете повністю налаштувати його на свій розсуд.\n\nВключайте/виключайте Caller ID в налаштуваннях у будь-який час.\n\nПрочитайте Умови користування і конфіденційності";
    
    goToApp = "Перейти до додатків";
  }
}
