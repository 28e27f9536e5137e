package com.daldetro.commun.mixte.service.switchlabelpage;

import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.technical.tools.helper.HelperTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cette classe contient la stack des ordres 'SwitxhLabelPage' recus.
 *
 */
public final class StackSwitchLabelPageMgr {

    /** The Constant DEFAULT_PAGE_INDEX. */
    private static final int DEFAULT_PAGE_INDEX = 0;

    /** The instance. */
    private static StackSwitchLabelPageMgr instance = new StackSwitchLabelPageMgr();

    /** switchLabelPageRunning. */
    private static TaskSwitchLabelPage switchLabelPageRunning = null;

    /** la stack des ordres du type 'TaskSwitchPage'. */
    private static List<TaskSwitchLabelPage> stack = new ArrayList<TaskSwitchLabelPage>();

    /** Page label shelf en cours d'affichage sur les tablettes. */
    private static EventSwitchLabelPage currentShelfLabelPageDisplayed = null;

    /**
     * All state is static, so every caller shares one stack, whether through getInstance() or the
     * static accessors.
     */
    private StackSwitchLabelPageMgr() {
    }

    /**
     * Cette methode permet d'obtenir le rang de la page label shelf à charger.
     * Elle gère la stack des ordres 'SwitchPages' recus.
     * 
     * @param aEventSwitchLabelPage
     *            L'event 'SwitchLabelPage' recu.
     * 
     * @return le rang de la page label shelf à charger.
     */
    public EventSwitchLabelPage gimeEventSwitchLabelPage(EventSwitchLabelPage aEventSwitchLabelPage) {

        // On supprime les EventSwitchLabelPage expirées...
        deleteExpiredEventSwitchLabelPage();

        // On ajoute l'EventSwitchLabelPage recu à la stack...
        addEventSwitchLabelPageToStack(aEventSwitchLabelPage);

        // On obtient l'EventSwitchLabelPage à retourner...
        TaskSwitchLabelPage returnSwitchLabelPage = gimeTopStack(aEventSwitchLabelPage);

        // Si le switchLabelPage à retourner est déjà le
        // runningSwitchLabelPage alors on retourne null...
        if (returnSwitchLabelPage.equals(switchLabelPageRunning)) {
            // The stack and the running task have already been updated by this point. Null tells
            // the caller that the displayed page does not change, and
            // currentShelfLabelPageDisplayed is left as it was.
            return null;
        }

        // On rafraichit le switchLabelPageRunning...
        refreshSwitchLabelPageRunning(returnSwitchLabelPage);

        // Quand l'EventSwitchLabelPage a retourner a une dureeChangement
        // illimité alors on supprime le caractère 'runningSwitchLabelPage' de ce
        // dernier...
        popIfCurrentSwitchLabelPageHasUnlimitedDuration(returnSwitchLabelPage);

        // On initialise le shelfLabelPageDisplayed...
        EventSwitchLabelPage returnEvent = returnSwitchLabelPage.getEvent();
        // Records the page now displayed as a new event with the same page and duration, marked
        // IMMEDIATELY.
        currentShelfLabelPageDisplayed = new EventSwitchLabelPage(this, returnEvent.getIndexNumPage(), returnEvent
                .getDureeChangement(), TaskTO.ExecutionType.IMMEDIATELY);

        return returnEvent;
    }

    /**
     * Gets the current shelf label page displayed.
     *
     * @return the current shelf label page displayed
     */
    public static EventSwitchLabelPage getCurrentShelfLabelPageDisplayed() {
        return currentShelfLabelPageDisplayed;
    }

    /**
     * Sets the current shelf label page displayed.
     *
     * @param currentShelfLabelPageDisplayed
     *            the new current shelf label page displayed
     */
    public static void setCurrentShelfLabelPageDisplayed(EventSwitchLabelPage currentShelfLabelPageDisplayed) {
        StackSwitchLabelPageMgr.currentShelfLabelPageDisplayed = currentShelfLabelPageDisplayed;
    }

    /**
     * Cette methode sert à rafraichir le running switchLabelPage.
     *
     * @param aCurrentShelfLabelPageToRun
     *            Le switchLabelPage à afficher...
     */
    public void refreshSwitchLabelPageRunning(TaskSwitchLabelPage aCurrentShelfLabelPageToRun) {

        // Quand l'EventSwitchLabelPage a une dureeChangement limitée
        // et une page différente de -1 alors
        // 'switchLabelPageRunning' sera initialisé à l'EventSwitchLabelPage en
        // cours...
        if ((aCurrentShelfLabelPageToRun.getEndDate() != null)
                && (-1 != aCurrentShelfLabelPageToRun.getEvent().getIndexNumPage())) {
            // Only a limited order with a real page is remembered, so gimeTopStack can fall back
            // to it once the stack is empty.
            switchLabelPageRunning = aCurrentShelfLabelPageToRun;
        } else {
            switchLabelPageRunning = null;
        }
    }

    /**
     * Cette methode sert à supprimer l'EventSwitchLabelPage marqué comme
     * 'runningSwitchLabelPage' quand ce dernier a un dureeChangement illimité.
     *
     * @param aReturnSwitchLabelPage
     *            L'EventSwitchLabelPage à afficher...
     */
    public void popIfCurrentSwitchLabelPageHasUnlimitedDuration(TaskSwitchLabelPage aReturnSwitchLabelPage) {

        // Quand l'EventSwitchLabelPage a une dureeChangement illimitée alors on
        // supprime le caractère 'runningSwitchLabelPage' de ce dernier...
        if ((aReturnSwitchLabelPage.getEndDate() == null) && !stack.isEmpty()) {
            // Called from gimeEventSwitchLabelPage, a non-empty stack means the returned task was
            // its head. An unlimited order is therefore shown once and dropped rather than kept as
            // running.
            stack.remove(DEFAULT_PAGE_INDEX);
            switchLabelPageRunning = null;
        }
    }

    /**
     * Cette methode permet d'ajouter l'event 'SwitchLabelPage' recu à la
     * stack.
     * 
     * @param aEventSwitchLabelPage
     *            L'event 'SwitchLabelPage' recu.
     */
    public void addEventSwitchLabelPageToStack(EventSwitchLabelPage aEventSwitchLabelPage) {

        // On obtient la endDate pour l'EventSwitchLabelPage...
        Date endDate = gimeEndDate(aEventSwitchLabelPage);

        TaskSwitchLabelPage swithLabelPageToAdd = new TaskSwitchLabelPage(aEventSwitchLabelPage, endDate);

        final List<TaskSwitchLabelPage> switchLabelPageList = new ArrayList<TaskSwitchLabelPage>();
        // Si le type de l'exécution n'est pas ExecutionType.PERDIODICALLY,
        // on l'ajoute en tête de stack
        if (!TaskTO.ExecutionType.PERDIODICALLY.equals(aEventSwitchLabelPage.getExecutionType())) {
            // Any non-periodic order goes to the head whatever its page, ahead of every periodic
            // entry.
            switchLabelPageList.add(swithLabelPageToAdd);
            switchLabelPageList.addAll(stack);
        } else if (!stack.isEmpty()) {
            // On ajout l'EventSwitchLabelPage en respectant l'ordre de
            // priorité...
            int index;
            for (index = 0; index < stack.size(); index++) {
                TaskSwitchLabelPage currentSwitchLabelPage = stack.get(index);
                // Periodic orders are kept in descending page order. The new task goes before the
                // first entry with a lower page and after any entry with an equal page, because
                // isUnderPriority counts ties as under priority. Example: stack pages [5, 3, 1]
                // plus a periodic page 3 gives [5, 3, 3 (new), 1].
                if (!swithLabelPageToAdd.isUnderPriority(currentSwitchLabelPage)) {
                    switchLabelPageList.add(swithLabelPageToAdd);
                    switchLabelPageList.add(currentSwitchLabelPage);
                    break;
                }
                switchLabelPageList.add(currentSwitchLabelPage);
            }
            // The loop found no lower page, so the new task goes last.
            if (index == stack.size()) {
                switchLabelPageList.add(swithLabelPageToAdd);
            }

            // After a break the current entry has already been copied, so copying resumes at index
            // + 1. When the loop ran to the end, this start is past the end and nothing is copied.
            for (int i = index + 1; i < stack.size(); i++) {
                TaskSwitchLabelPage currentSwitchLabelPage = stack.get(i);
                switchLabelPageList.add(currentSwitchLabelPage);
            }
        } else {
            switchLabelPageList.add(swithLabelPageToAdd);
        }

        // The field is replaced by a new list, so a list obtained earlier from getStack() no
        // longer reflects the stack.
        stack = new ArrayList<TaskSwitchLabelPage>(switchLabelPageList);
    }

    /**
     * Cette methode permet d'obtenir la date de fin 'EndDate' pour l'event
     * 'SwitchLabelPage' en cours.
     * 
     * @param aEventSwitchLabelPage
     *            L'event 'SwitchLabelPage' en cours.
     */
    public Date gimeEndDate(EventSwitchLabelPage aEventSwitchLabelPage) {
        // Si la dureeChangement est illimitée alors on retourne une valeur null
        // pour la date...
        long dureeChangement = aEventSwitchLabelPage.getDureeChangement();
        // -1 means unlimited. The null end date is what the other methods test to recognise that
        // case.
        if (dureeChangement == -1) {
            return null;
        }

        Date currentDate = new Date();
        // Durations are in milliseconds: a duration of 30000 gives an end date 30 seconds after
        // now.
        return new Date(currentDate.getTime() + dureeChangement);
    }

    /**
     * Cette methode sert à supprimer les EventSwitchPage expirés.
     * 
     */
    public void deleteExpiredEventSwitchLabelPage() {
        Date currentDate = new Date();
        List<TaskSwitchLabelPage> newStack = new ArrayList<TaskSwitchLabelPage>();
        // Only entries with an end date that HelperTime.isNear does not place within 10000 ms of
        // now are kept. Entries without an end date are always dropped, so an unlimited order
        // never survives to a later call.
        for (int index = 0; index < stack.size(); index++) {
            TaskSwitchLabelPage taskSwitchLabelPage = stack.get(index);
            // On ajoute seulement le taskSwitchLabelPages n'ayant pas expiré...
            if ((taskSwitchLabelPage.getEndDate() != null)
                    && !HelperTime.isNear(currentDate, taskSwitchLabelPage.getEndDate(), 10000L)) {
                newStack.add(taskSwitchLabelPage);
            }
        }
        // Clears and refills the same list object instead of replacing the field.
        stack.clear();
        stack.addAll(newStack);
        // Supprimer l'EventSwitchLabelPage courant du runningSwitchLabelPage...
        if ((switchLabelPageRunning != null)
                && HelperTime.isNear(currentDate, switchLabelPageRunning.getEndDate(), 1000L)) {
            // The running task uses a 1000 ms window, unlike the 10000 ms used for stacked
            // entries.
            switchLabelPageRunning = null;
        }
    }

    /**
     * Cette methode permet d'obtenir l'EventSwitchPage à appliquer. Premier
     * element (index) de la stack.
     * 
     * @param aEventSwitchLabelPageReceived
     *            Contient le dernier l'EventSwitchPage recu.
     * 
     * @return L'EventSwitchPage à appliquer.
     */
    public TaskSwitchLabelPage gimeTopStack(EventSwitchLabelPage aEventSwitchLabelPageReceived) {
        if (!stack.isEmpty()) {
            // On retire les éléments de tête dont la page vaut -1
            int indexFirsUpSwitchPageFound = -1;
            for (int index = 0; index < stack.size(); index++) {
                TaskSwitchLabelPage taskSwitchLabelPage = stack.get(index);
                if (-1 != taskSwitchLabelPage.getEvent().getIndexNumPage()) {
                    break;
                }
                indexFirsUpSwitchPageFound = index;
            }
            // Removes indexFirsUpSwitchPageFound + 1 entries from the head. Example: pages [-1,
            // -1, 4] give index 1, two removals, and leave [4]. A -1 after a valid page is left in
            // place.
            for (int index = 0; index <= indexFirsUpSwitchPageFound; index++) {
                stack.remove(DEFAULT_PAGE_INDEX);
            }
        }

        if (stack.isEmpty()) {
            // A running task with page -1 is dropped, so the fallback never returns a -1 page.
            if ((switchLabelPageRunning != null) && (-1 == switchLabelPageRunning.getEvent().getIndexNumPage())) {
                switchLabelPageRunning = null;
            }
            if (switchLabelPageRunning != null) {
                return switchLabelPageRunning;
            }
            // Reached only when nothing valid is stacked or running. The received event itself is
            // then altered.
            return gimeDefaultSwitchLabelPage(aEventSwitchLabelPageReceived);
        }
        return stack.get(DEFAULT_PAGE_INDEX);
    }

    /**
     * Returns the default switch label page, built from the received event
     * reset to the default page.
     *
     * @param aEventSwitchLabelPageReceived
     *            the event switch label page received
     * @return the switch label page
     */
    public TaskSwitchLabelPage gimeDefaultSwitchLabelPage(EventSwitchLabelPage aEventSwitchLabelPageReceived) {
        // This changes the caller's event in place, not a copy. The returned task has no end date,
        // so the rest of the flow treats it as unlimited.
        aEventSwitchLabelPageReceived.setIndexNumPage(DEFAULT_PAGE_INDEX);
        aEventSwitchLabelPageReceived.setDureeChangement(Long.MAX_VALUE);
        return new TaskSwitchLabelPage(aEventSwitchLabelPageReceived, null);
    }

    /**
     * Gets the stack.
     * 
     * @return the stack
     */
    public static List<TaskSwitchLabelPage> getStack() {
        return stack;
    }

    /**
     * Gets the switch label page running.
     *
     * @return the switch label page running
     */
    public static TaskSwitchLabelPage getSwitchLabelPageRunning() {
        return switchLabelPageRunning;
    }

    /**
     * Sets the current shelf label page displayed.
     *
     * @param aShelfLabelPageDisplayed
     *            the new current shelf label page displayed
     */
    public void setcurrentShelfLabelPageDisplayed(EventSwitchLabelPage aShelfLabelPageDisplayed) {
        currentShelfLabelPageDisplayed = aShelfLabelPageDisplayed;
    }

    /**
     * Sets the switch label page running.
     *
     * @param aSwitchLabelPageRunning
     *            the new switch label page running
     */
    public static void setSwitchLabelPageRunning(TaskSwitchLabelPage aSwitchLabelPageRunning) {
        StackSwitchLabelPageMgr.switchLabelPageRunning = aSwitchLabelPageRunning;
    }

    /**
     * Returns the singleton of this class, that contains the entire stack of
     * the switchLabelPages.
     *
     * @return Singleton Instance of this class
     */
    public static StackSwitchLabelPageMgr getInstance() {
        return instance;
    }

    /**
     * Cette classe est utilisée pour stocker la Task switchLabelPage dans la
     * stack.
     *
     */
    public static class TaskSwitchLabelPage {

        /** L'event 'SwitchLabelPage' recu. */
        private EventSwitchLabelPage event;

        /** La date d'expiration de l'event 'SwitchLabelPage' recu. */
        private Date endDate;

        /**
         * A null end date means an unlimited duration.
         */
        public TaskSwitchLabelPage(EventSwitchLabelPage aEvent, Date aEndDate) {
            super();
            event = aEvent;
            endDate = aEndDate;
        }

        /**
         * Cette methode permet d'obtenir si le switch label page
         * 'aTaskSwitchLabelPageToCompare' a une priorité supérieure ma stack.
         *
         * @param aTaskSwitchLabelPageToCompare
         *            the task switch label page to compare
         * @return true if this object is under priority
         */
        public boolean isUnderPriority(TaskSwitchLabelPage aTaskSwitchLabelPageToCompare) {
            // Est sous priorité si et seulement si:
            // son numéro de page est inférieur ou égal à l'autre...
            return this.event.getIndexNumPage() <= aTaskSwitchLabelPageToCompare.getEvent().getIndexNumPage();
        }

        /**
         * To string.
         * 
         * @return the string
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(event);
            stringBuilder.append("End Time " + endDate);
            return stringBuilder.toString();
        }

        /**
         * Gets the event.
         * 
         * @return the event
         */
        public EventSwitchLabelPage getEvent() {
            return event;
        }

        /**
         * Gets the end date.
         * 
         * @return the end date
         */
        public Date getEndDate() {
            return endDate;
        }

        /**
         * Sets the event.
         * 
         * @param aEvent
         *            the new event
         */
        public void setEvent(EventSwitchLabelPage aEvent) {
            event = aEvent;
        }

        /**
         * Sets the end date.
         * 
         * @param aEndDate
         *            the new end date
         */
        public void setEndDate(Date aEndDate) {
            endDate = aEndDate;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same fields as equals. The setters change them, so a task altered after
            // being put in a hash-based collection is no longer found there.
            result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
            result = prime * result + ((event == null) ? 0 : event.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TaskSwitchLabelPage other = (TaskSwitchLabelPage) obj;
            // Two tasks are equal only if both end date and event match, so the same event with
            // another end date counts as a different task in the null check of
            // gimeEventSwitchLabelPage.
            if (endDate == null) {
                if (other.endDate != null) {
                    return false;
                }
            } else if (!endDate.equals(other.endDate)) {
                return false;
            }
            if (event == null) {
                if (other.event != null) {
                    return false;
                }
            } else if (!event.equals(other.event)) {
                return false;
            }
            return true;
        }
    }
}
