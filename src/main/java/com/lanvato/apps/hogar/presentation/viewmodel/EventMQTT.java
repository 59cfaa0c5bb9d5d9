/*
 * Models an event payload made of an id, verbalized texts in several languages and a set of
 * recordings. The nested classes only hold fields and expose getters, and nothing here assigns
 * them, so instances get their data from elsewhere. getEventMesage picks the message content for
 * the locale cached in MemCache.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;

import java.util.List;

public class EventMQTT {

    String id;
    DataEvent datos;
    Grabaciones grabaciones;

    public String getEventMesage(Context context){
        String eventMessage;
        // Picks the es, eu or gl text by the cached locale string; any other locale, for example
        // en, falls back to the es text. A null locale makes the string switch throw
        // NullPointerException.
        switch (MemCache.getInstance(context).getLocale()){
            // Each branch dereferences datos, its verbalizations and the chosen language entry, so
            // a null at any of these levels throws NullPointerException.
            case "es": eventMessage = datos.getVerbalizations().getEs().getContent();
                break;
            case "eu": eventMessage = datos.getVerbalizations().getEu().getContent();
                break;
            case "gl": eventMessage = datos.getVerbalizations().getGl().getContent();
                break;
            default: eventMessage = datos.getVerbalizations().getEs().getContent();
                break;
        }

        return eventMessage;
    }
    class DataEvent{
        Verbalizations verbalizations;

        public Verbalizations getVerbalizations() {
            return verbalizations;
        }

        class Verbalizations{
            Verbalization gl;
            Verbalization es;
            Verbalization eu;

            public Verbalization getGl() {
                return gl;
            }

            public Verbalization getEs() {
                return es;
            }

            public Verbalization getEu() {
                return eu;
            }

            class Verbalization{
                String subject;
                String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
    /**
     * Holds a recording count, a count of fixed recordings and the recordings themselves; nothing
     * here checks the counts against the list size.
     */
    class Grabaciones{
        int numeroGrabaciones;
        int grabacionesFijadas;
        List<Grabacion> grabaciones;

        public List<Grabacion> getGrabaciones() {
            return grabaciones;
        }

        public int getGrabacionesFijadas() {
            return grabacionesFijadas;
        }

        public int getNumeroGrabaciones() {
            return numeroGrabaciones;
        }

        class Grabacion{
            String id;
            String camara;
            String estado;
            boolean fijado;

            public String getId() {
                return id;
            }

            public String getCamara() {
                return camara;
            }

            public String getEstado() {
                return estado;
            }

            public boolean isFijado() {
                return fijado;
            }
        }
    }
}
