/*
 * A LinkedList that carries a millisecond timestamp, starting at construction time. Each call to
 * add(E) refreshes the timestamp to the current time, and setDate can overwrite it.
 */
package com.daldetro.session.entity.notification;

import java.util.Date;
import java.util.LinkedList;

public class DatedList<E> extends LinkedList<E> {

  private static final long serialVersionUID = 1L;

  private long date = (new Date()).getTime();

  public DatedList() {
    super();
  }

  /**
   * The given date replaces the construction time until the next add(E) sets it to the current
   * time.
   */
  public DatedList(long date) {
    this();
    setDate(date);
  }

  public void setDate(long date) {
    this.date = date;
  }

  public long getDate() {
    return date;
  }

  @Override
  public boolean add(E element) {
    update();
    return super.add(element);
  }

  private void update() {
    date = (new Date()).getTime();
  }
}
