/*
 * Keeps one status record per address in a TreeMap, so iteration and the printed report run in
 * ascending address order. Either add overload builds a record, stamps the address as its
 * recipient and stores it under that address, replacing any record already there. remove, get and
 * the key-set view read or change the same map. toString walks the entries and prints, for each
 * record, either a short disconnected line or the full set of flags and counters.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LesStatusRFDataBQPSK1
   {
   /**
    * Keyed by the boxed address, and the TreeMap keeps the keys sorted: adding 0x12 and then 0x05
    * yields the key order 5, 18.
    */
   private final Map<Integer, StatusRFUnEBDataBQPSK1> mapStatusRf = new TreeMap<Integer, StatusRFUnEBDataBQPSK1>();

   /**
    * Records built here use the constructor without status values. Calling add again for the same
    * address discards the previous record.
    */
   public void add(final int adresseEmetteur)
      {
      final StatusRFUnEBDataBQPSK1 statusRF = new StatusRFUnEBDataBQPSK1(34);
      statusRF.setAdresseDestinataire(adresseEmetteur);
      this.mapStatusRf.put(Integer.valueOf(adresseEmetteur), statusRF);
      }

   /**
    * Works like the address-only overload, except that the record starts from the four status
    * values given. Both overloads pass the same last constructor argument.
    */
   public void add(final int status1, final int status2, final int status3, final int status4, final int adresseEmetteur)
      {
      final StatusRFUnEBDataBQPSK1 statusRF = new StatusRFUnEBDataBQPSK1(status1, status2, status3, status4, 34);
      statusRF.setAdresseDestinataire(adresseEmetteur);
      this.mapStatusRf.put(Integer.valueOf(adresseEmetteur), statusRF);
      }

   /**
    * Removing an address that was never added leaves the map unchanged.
    */
   public void remove(final int adresseEmetteur)
      {
      this.mapStatusRf.remove(Integer.valueOf(adresseEmetteur));
      }

   /**
    * Returns the map's own key view, not a copy. It follows later add and remove calls, and
    * removing a key through it also drops the record.
    */
   public Set<Integer> adresseDestinataireSet()
      {
      return this.mapStatusRf.keySet();
      }

   /**
    * Returns null when no record is stored for the address.
    */
   public StatusRFUnEBDataBQPSK1 get(final int adresseEmetteur)
      {
      return this.mapStatusRf.get(Integer.valueOf(adresseEmetteur));
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#hashCode()
    */

   @Override
   public int hashCode()
      {
      final int prime = 31;
      int result = 1;
      // Hash and equality both come down to the map contents, so two instances holding equal
      // records under the same addresses are equal.
      result = (prime * result) + (this.mapStatusRf == null ? 0 : this.mapStatusRf.hashCode());
      return result;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#equals(java.lang.Object)
    */

   @Override
   public boolean equals(final Object obj)
      {
      if (this == obj)
         {
         return true;
         }
      if (obj == null)
         {
         return false;
         }
      // Because getClass is compared, a subclass instance is never equal to a plain instance, even
      // with the same map.
      if (getClass() != obj.getClass())
         {
         return false;
         }
      final LesStatusRFDataBQPSK1 other = (LesStatusRFDataBQPSK1) obj;
      if (this.mapStatusRf == null)
         {
         if (other.mapStatusRf != null)
            {
            return false;
            }
         }
      else if (!this.mapStatusRf.equals(other.mapStatusRf))
         {
         return false;
         }
      return true;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#toString()
    */

   @Override
   public String toString()
      {
      final StringBuilder stringBuilder = new StringBuilder();
      // An empty map yields an empty string. Each record block starts with a newline, so a
      // non-empty result begins with one.
      for (final Map.Entry<Integer, StatusRFUnEBDataBQPSK1> entry : this.mapStatusRf.entrySet())
         {
         stringBuilder.append("\n---- transmitter @");
         // %02X pads to at least two uppercase hex digits: key 10 prints 0A, and key 300 prints
         // 12C without truncation.
         stringBuilder.append(String.format("%02X", entry.getKey()));
         final StatusRFUnEBDataBQPSK1 statusRf = entry.getValue();
         stringBuilder.append(" ----\nsender address=");
         stringBuilder.append(statusRf.getAdresseExpediteur());
         stringBuilder.append("\nrecipient address=");
         stringBuilder.append(statusRf.getAdresseDestinataire());
         // A disconnected record prints only that word. All the remaining flags and counters are
         // printed only for connected records.
         if (statusRf.isDeconnecte())
            {
            stringBuilder.append("\ndisconnected");
            }
         else
            {
            stringBuilder.append("\nconnected");
            stringBuilder.append("\nin transmission=");
            stringBuilder.append(statusRf.getEstEnEmission());
            stringBuilder.append("\nin FSK/QPSK 36K transmission=");
            stringBuilder.append(statusRf.getEstEnEmissionXSK36K());
            stringBuilder.append("\ndata ready to be trasmitted in FSK/QPSK 36K mode=");
            stringBuilder.append(statusRf.dataReadyToBeTransmittedXSK36K());
            stringBuilder.append("\nin FSK 38K4 transmission=");
            stringBuilder.append(statusRf.getEstEnEmissionFSK38K4());
            stringBuilder.append("\ndata ready to be trasmitted in FSK 38K4 mode=");
            stringBuilder.append(statusRf.dataReadyToBeTransmittedFSK38K4());
            stringBuilder.append("\nin continuous signal transmission=");
            stringBuilder.append(statusRf.isEnEmissionContinue());
            stringBuilder.append("\nmemory empty=");
            stringBuilder.append(statusRf.isMemoireVide());
            stringBuilder.append("\ncurrent loop=");
            stringBuilder.append(statusRf.boucleEnCours());
            stringBuilder.append("\nRF counter=");
            stringBuilder.append(statusRf.compteurEmission());
            stringBuilder.append("\nloop 1 error1, low current=");
            stringBuilder.append(statusRf.isBoucle1Erreur1LowCurrent());
            stringBuilder.append("\nloop 1 error2, high current=");
            stringBuilder.append(statusRf.isBoucle1Erreur2HighCurrent());
            stringBuilder.append("\nloop 1 error3, current leak=");
            stringBuilder.append(statusRf.isBoucle1Erreur3CurrentLeak());
            stringBuilder.append("\nloop 2 error1, low current=");
            stringBuilder.append(statusRf.isBoucle2Erreur1LowCurrent());
            stringBuilder.append("\nloop 2 error2, high current=");
            stringBuilder.append(statusRf.isBoucle2Erreur2HighCurrent());
            stringBuilder.append("\nloop 2 error3, current leak=");
            stringBuilder.append(statusRf.isBoucle2Erreur3CurrentLeak());
            stringBuilder.append("\nloop ok=");
            stringBuilder.append(statusRf.isBouclesOk());
            stringBuilder.append("\ntransmiter ok=");
            stringBuilder.append(statusRf.isEmetteurOk());
            }
         }
      return stringBuilder.toString();
      }
   }
