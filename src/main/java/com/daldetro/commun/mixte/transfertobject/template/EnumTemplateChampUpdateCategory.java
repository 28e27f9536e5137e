package com.daldetro.commun.mixte.transfertobject.template;

import com.daldetro.commun.mixte.transfertobject.event.EventStatistic;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticClientUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticNotDefinedUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticPriceUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticStoreDataUpdate;

/** Define the different kind of {@link TemplateChamp} update event. */
public enum EnumTemplateChampUpdateCategory {

  /**
   * Each constant carries its event class, which needs a public constructor taking one Object so
   * that newEventStatistic can build it.
   */
  PRICE(EventStatisticPriceUpdate.class),
  CLIENT(EventStatisticClientUpdate.class),
  STORE_DATA(EventStatisticStoreDataUpdate.class),
  NOT_DEFINED(EventStatisticNotDefinedUpdate.class);

  private Class<? extends EventStatistic> statisticEvent;


  private EnumTemplateChampUpdateCategory(Class<? extends EventStatistic> eventClass) {
    statisticEvent = eventClass;
  }

  /** Return the corresponding {@link com.daldetro.commun.mixte.transfertobject.event.EventStatistic}. */
  public Class<? extends EventStatistic> getStatisticEvent() {
    return statisticEvent;
  }


  /**
   * Instantiate a {@link EventStatistic} corresponding to this {@link EnumTemplateChampUpdateCategory}.
   *
   * @param source of the event.
   * @return a new {@link EventStatistic}.
   */
  public EventStatistic newEventStatistic(Object source) {
    try {
      // getConstructor finds only a public constructor declared with exactly Object as its
      // parameter type, so a constructor taking a narrower source type is not found.
      return statisticEvent.getConstructor(Object.class).newInstance(source);
    } catch (Exception e) {
      // Any reflection failure, including an exception thrown by the event constructor, reaches
      // the caller unchecked, with the cause wrapped.
      throw new RuntimeException(e);
    }
  }
}
