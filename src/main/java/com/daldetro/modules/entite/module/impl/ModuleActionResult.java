package com.daldetro.modules.entite.module.impl;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.modules.entite.module.IModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ModuleActionResult implements Serializable{
	public enum ActionResult{SUCCESS,RUNNING,FAILED,ERROR;
		public boolean isSuccess(){
			return equals(ActionResult.SUCCESS);
		}
		public boolean isRunning(){
			return equals(ActionResult.RUNNING);
		}
		public boolean isFailed(){
			return equals(ActionResult.FAILED);
		}
		public boolean isError(){
			return equals(ActionResult.ERROR);
		}
		
		/**
		 * True when pResult should replace this value. SUCCESS accepts anything, RUNNING accepts
		 * anything but SUCCESS, FAILED accepts only ERROR, ERROR accepts nothing. Example:
		 * FAILED.isWorst(RUNNING) is false.
		 */
		public boolean isWorst(ActionResult pResult){
			if (null==pResult){
				throw new IllegalArgumentException("result must not be null");
			}
			if (isError()) {
				return false;
			}
			if (isFailed()) {
				return pResult.isError();
			}
			if (isRunning()) {
				return !pResult.isSuccess();
			}
			if (isSuccess()) {
				return true;
			}
						
			return false;
		}
	};

	// persistant informations
	private static final long 										serialVersionUID = 1L;
	private ActionResult 									result;
	private List<Serializable> 								elements = new ArrayList<Serializable>();
	private IModule 										module;
	
	/**
	 * Leaves result null, so the first setResultKeepWorst takes its argument as it is.
	 */
	public ModuleActionResult() {
	}

	public ModuleActionResult(IModule module,ActionResult result) {
		this.result = result;
		this.module = module;
	}
	
	/**
	 * Defaults to SUCCESS, the neutral starting value for merging worse results in.
	 */
	public ModuleActionResult(IModule module) {
		this.result = ActionResult.SUCCESS;
		this.module = module;
	}

	public ModuleActionResult(IModule module,ActionResult result,Serializable elementOfResult) {
		this(module,result);
		elements.add(elementOfResult);
	}
	
	/**
	 * add an element to resolve the result of the operation
	 * @param elementOfResult
	 */
	public void addElement(Serializable elementOfResult) {
		elements.add(elementOfResult);
	}
	
	/**
	 * Set the result and add an element to resolve the results of the operation
	 * @param pResult 
	 * @param elementOfResult
	 */
	public void setResult(ActionResult pResult,Serializable elementOfResult){
		setResult(pResult);
		addElement(elementOfResult);
	}
	
	/**
	 * Safely merge the 2 actionResult.
	 * <ul> 
	 * 		<li>The result value will be to the worst of 2 results</li>
	 *		<li>elements is the addition of the 2 sub-list</li>
	 *		<li>module is left unchanged</li> 
	 * </ul>
	 * @param resultToMerge
	 * @see ActionResult#isWorst(ActionResult)
	 */
	public void mergeResultKeepWorst(ModuleActionResult resultToMerge) {
		// resultToMerge must not be null. Unless this result is null, its result must not be null
		// either, or isWorst throws IllegalArgumentException.
		setResultKeepWorst(resultToMerge.getResult());
		// Elements are appended in order, and duplicates are kept.
		elements.addAll(resultToMerge.getElements());
	}

	/**
	 * Safely set the result.
	 * The result attribute will be set to the worst of the 2 results (the init result and the pResult)
	 * @param pResult
	 * @see ActionResult#isWorst(ActionResult)
	 */
	public void setResultKeepWorst(ActionResult pResult) {
		if (null==result) {
			result = pResult;
		}else if(result.isWorst(pResult)){
			result = pResult;
		}		
	}

	/**
	 * return the state of the result, if it's a success
	 * @return
	 */
	public boolean isSuccess() {
		// Throws NullPointerException while result is still null.
		return result.isSuccess();
	}

	/**
	 * @return the result
	 */
	public ActionResult getResult() {
		return result;
	}

	/**
	 * @return the elements
	 */
	public List<Serializable> getElements() {
		// Returns the live list, so changes made through it alter this result.
		return elements;
	}

	/**
	 * @return the module
	 */
	public IModule getModule() {
		return module;
	}

	/**
	 * you should always set the result with params result and elements for safety
	 * @param result the result to set
	 */
	public void setResult(ActionResult result) {
		this.result = result;
	}

	/**
	 * you should always set the result with params result and elements for safety
	 * @param elements the elements to set
	 */
	public void setElements(List<Serializable> elements) {
		this.elements = elements;
	}
	
	/**
	 * @param module the module to set
	 */
	public void setModule(IModule module) {
		this.module = module;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int localResult = 1;
		localResult = prime * localResult
				+ ((elements == null) ? 0 : elements.hashCode());
		localResult = prime * localResult
				+ ((module == null) ? 0 : module.hashCode());
		localResult = prime * localResult
				+ ((result == null) ? 0 : result.hashCode());
		return localResult;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModuleActionResult other = (ModuleActionResult) obj;
		if (elements == null) {
			if (other.elements != null)
				return false;
		} else if (!elements.equals(other.elements))
			return false;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		if (result == null) {
			if (other.result != null)
				return false;
		} else if (!result.equals(other.result))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Throwable elements are expanded with their trace, one element per line.
		StringBuilder strBuilder = new StringBuilder(200);
		strBuilder.append("action on module '").append(module);
		strBuilder.append("' has result '").append(result).append("'");

		if (null!=elements && !elements.isEmpty()) {
			strBuilder.append(" due to");
			for (Serializable e: elements) {
				strBuilder.append("\r\n\t");
				if (e instanceof Throwable) {
					strBuilder.append(ThrowableExplorer.getTrace((Throwable)e));
				}else{
					strBuilder.append(e);
				}
			}				
		}
		return strBuilder.toString();
	}
		
}
