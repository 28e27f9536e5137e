/*
 * Spring FactoryBean that hands out one of two injected BufferedMapperImpl instances, chosen by
 * the isC4Italy flag of the server option read through ISesOptionProperties. The option service
 * and both mappers must be set through the setters before getObject is called.
 */
package com.daldetro.inputmanager.assitant;

import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.inputmanager.service.process.mapper.impl.BufferedMapperImpl;

import org.springframework.beans.factory.FactoryBean;

public class FactoryBeanMapper implements FactoryBean {

    private BufferedMapperImpl mapperStandard;
    private BufferedMapperImpl mapperC4Italy;
    private ISesOptionProperties optionSesServer;

    public Object getObject() throws Exception {
        // The cast requires the option service to return a SesOptionServer; any other type fails
        // here with ClassCastException.
        SesOptionServer option = (SesOptionServer) optionSesServer.gimeOptionSesServer();
        if (option.isC4Italy()) {
            return mapperC4Italy;
        }
        else {
            return mapperStandard;
        }
    }

    public Class getObjectType() {
        return BufferedMapperImpl.class;
    }

    /**
     * Returning true lets the Spring container cache the first mapper it gets, so the option
     * decides the choice once for that bean.
     */
    public boolean isSingleton() {
        return true;
    }

    public void setOptionSesServer(ISesOptionProperties optionSesServer) {
        this.optionSesServer = optionSesServer;
    }

    public void setMapperStandard(BufferedMapperImpl mapperStandard) {
        this.mapperStandard = mapperStandard;
    }

    public void setMapperC4Italy(BufferedMapperImpl mapperC4Italy) {
        this.mapperC4Italy = mapperC4Italy;
    }
}
