package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.service.etiquette.IRefreshApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * @brief refreshes the labels of the article codes listed in the files of data/refresh
 */
public class RefreshByArticleFromFileProcess extends AbstractRunnableEternal implements InitializingBean 
{

	private IRefreshApi refreshByArticle;

	/**
	 * Relative path, so it is resolved against the working directory of the JVM.
	 */
	private static final File refreshDir = new File("data/refresh");

	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();
		Assert.notNull(refreshByArticle, "refreshByArticle is required");
	}

	/**
	 * @return 0 because we don't know
	 */
	@Override
	protected long currentEstimatedRemainigExecutionTime() 
	{
		return 0;
	}

	/**
	 * @brief for each refresh file, refreshes the labels of every article code line, then deletes the file.
	 */
	@Override
	protected void process() throws Exception 
	{
		// The directory is listed again after each file, so files added while a run is in progress
		// are handled in the same run. The loop ends only when the directory holds no file or is missing.
		File file = getRefreshFile();
		while(file != null)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			try
			{
				String line = null;
				while((line = reader.readLine()) != null)
				{
					// Each line is used whole as an article code of unknown type. Empty lines are
					// passed through as they are.
					CodeArticle ce = new CodeArticle(EnumTypeCodeArticle.INCONNU, line);
					refreshByArticle.refreshOnArticleCode(ce, new RefreshByArticleShelfLabelFilterParameter());
				}
			}
			finally
			{
				reader.close();
			}
			// Deleting the file after reading it is what keeps it from being read again. If the
			// delete fails, the run stops with an exception instead of picking the same first file
			// forever.
			if(!file.delete())
			{
				throw new EtiquetteException ("failed delete " + file);
			}
			file = getRefreshFile();
		}
	}

	/**
	 * @brief gives the first file of the refresh directory, or null if there is none
	 */
	private File getRefreshFile()
	{
		File rf = null;
		if(refreshDir.exists() && refreshDir.isDirectory())
		{
			// Which entry comes first depends on the order listFiles returns. Subdirectories are
			// skipped.
			File[] files = refreshDir.listFiles();
			for(int i = 0; rf == null && i < files.length; i++)
			{
				if(files[i].isFile())
				{
					rf = files[i];
				}
			}
		}
		return rf;
	}

	public IRefreshApi getRefreshByArticle() 
	{
		return refreshByArticle;
	}
	public void setRefreshByArticle(IRefreshApi refreshByArticle) 
	{
		this.refreshByArticle = refreshByArticle;
	}
}
