/*
 * Drives a client form that registers, edits or only displays a row of the Cliente table, writing
 * through Funcoes SQL calls built from the field text. The static Cadastrar mode and CodCliente,
 * together with flags in modFuncoes, are set before the fragment is shown and decide in
 * onCreateView whether a client is loaded and which controls are editable. The OK handler checks
 * the name, checks for a duplicate CPF/CNPJ through VerificarCPF, then inserts or updates. After
 * an insert it may look up the new code and hand off to an order or checklist screen through
 * TrocaFragment. Limpar puts the form and the shared state back into insert mode.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.Mask;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCadCliente extends Fragment {

	/**
	 * Screen mode shared by every instance: the code acts on "Cadastrar" (insert), "Alterar"
	 * (update of CodCliente) and "Consultar" (read only). Limpar resets it to "Cadastrar".
	 */
	public static String Cadastrar = "Cadastrar";
	/**
	 * Code of the client being edited or shown, static so other screens can set it before this one
	 * opens. Limpar sets it to 0, which the camera button treats as no client selected.
	 */
	public static Integer CodCliente;
	
	/**
	 * relCPF is the panel behind the CPF field that is recolored when the field is locked or
	 * unlocked.
	 */
	RelativeLayout relCPF, relTop, relBottom;
	ImageButton btnCep, btnConCli, btnCamera;
	Button btnOk, btnCancelar;
	EditText txtNome, txtFantasia, txtCPF, txtRGIE, txtCep, txtEndereco, 
		   txtNumero, txtComplemento, txtBairro, txtCidade, txtEstado,
		   txtTelefone1, txtTelefone2, txtTelefone3, txtEmail, txtContato,
		   txtSaldoDevedor;
	RadioButton radCPF, radCNPJ;
	/**
	 * Bound to the CadCliente_chkCPF view; while checked, the CPF field is editable, including in
	 * update mode.
	 */
	CheckBox chkExcluir;
	/**
	 * Backing list for the status spinner, filled by CarregarStatus before the adapter is built.
	 */
	ArrayList<String> vetStatus;
	Spinner cboStatus;
	ArrayAdapter<String> adpStatus;
	/**
	 * lblStatus mirrors the spinner choice, and its trimmed text is what gets saved as Status.
	 */
	TextView lblStatus, lblSaldoDevedor;
	
	/**
	 * The current mask watchers are kept so they can be detached before a new mask is attached;
	 * otherwise two masks would act on the same field.
	 */
	private TextWatcher cpfMask, cepMask;
		  
	public fgmCadCliente(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh list each time the view is created, so CarregarStatus does not append a second
		// set of entries when the fragment is recreated.
		View view = inflater.inflate(R.layout.fgm_cadcliente, container, false);
		vetStatus = new ArrayList<String>();
		// Must run before the mask setup below, because txtCep and txtCPF are only bound here.
		DeclararCampos(view);
		
		// On the first pass cepMask is still null; the remove/add pair keeps exactly one CEP
		// watcher attached.
		txtCep.removeTextChangedListener(cepMask);
		cepMask = Mask.insert("##.###-###", txtCep);
		txtCep.addTextChangedListener(cepMask);
		
		txtCPF.removeTextChangedListener(cpfMask);
		// The form starts in CPF mode; the radio buttons and Carregar switch to the CNPJ pattern.
		cpfMask = Mask.insert("###.###.###-##", txtCPF);
		txtCPF.addTextChangedListener(cpfMask);
		
		relTop = (RelativeLayout) view.findViewById(R.id.CadCliente_relTop);
		relBottom = (RelativeLayout) view.findViewById(R.id.CadCliente_relBottom);
		// CarregarStatus has to run before adpStatus is created further down, since the adapter is
		// built over vetStatus.
		try { CarregarStatus(); } catch (Exception e) {Funcoes.Alerta(getActivity(), e.toString());}
		
		chkExcluir = (CheckBox) view.findViewById(R.id.CadCliente_chkCPF);
 	   chkExcluir.setOnClickListener(new View.OnClickListener()
	   {
	   	@Override
	   	public void onClick(final View v)
	   	{
	   		// Unlocking the CPF field is what lets an edit change the document number; the focus
	   		// listener below skips the field while this box is unchecked.
	   		if (chkExcluir.isChecked())
	   		{
	   			txtCPF.setEnabled(true);
	   			txtCPF.setFocusable(true);
	   			relCPF.setBackgroundColor(Color.parseColor("#FFFFFF"));
	   		}
	   		else
	   		{
	   			txtCPF.setEnabled(false);
	   			txtCPF.setFocusable(false);
	   			relCPF.setBackgroundColor(Color.parseColor("#EEEEE0"));
	   		}
	   	}
	   });
		
		radCPF = (RadioButton) view.findViewById(R.id.CadCliente_radCPF);
		radCPF.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each switch clears the text first so digits typed under one pattern are not
				// reformatted by the other.
				txtCPF.setText("");
				radCNPJ.setChecked(false);
				radCPF.setChecked(true);
				txtCPF.removeTextChangedListener(cpfMask);
				cpfMask = Mask.insert("###.###.###-##", txtCPF);
				txtCPF.addTextChangedListener(cpfMask);
			}
		});
		
		radCNPJ = (RadioButton) view.findViewById(R.id.CadCliente_radCNPJ);
		radCNPJ.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				txtCPF.setText("");
				radCPF.setChecked(false);
				radCNPJ.setChecked(true);
				txtCPF.removeTextChangedListener(cpfMask);
				cpfMask = Mask.insert("##.###.###/####-##", txtCPF);
				txtCPF.addTextChangedListener(cpfMask);
			}
		});
		
		txtCPF = (EditText) view.findViewById(R.id.CadCliente_txtCPF);
		txtCPF.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        public void onFocusChange(View v, boolean hasFocus)
		        {
		            // On leaving the field, a non-empty value is checked for duplicates; in update
		            // mode only when the box is checked, and VerificarCPF then excludes the
		            // client's own row.
		            if (!hasFocus)
		            {
		            	if (!TextUtils.isEmpty(txtCPF.getText().toString()))
	                	{
		            		Integer intCPF = 0;
		            		
	                		if (Cadastrar.equals("Cadastrar"))
	                		{
	    	            		if (VerificarCPF(txtCPF.getText().toString().trim()) > 0)
	    	            		{
	    	            			txtCPF.getText().clear();
	                        		Funcoes.Mensagem(getActivity(), "Já existe um Cliente cadastrado com esse CPF/CNPJ!");
	    	            		}
	                		}
	                		else if (Cadastrar.equals("Alterar") && chkExcluir.isChecked())
	                		{
		    	            	if (VerificarCPF(txtCPF.getText().toString().trim()) > 0)
		    	            	{
		    	            		txtCPF.getText().clear();
		                    		Funcoes.Mensagem(getActivity(), "Já existe um Cliente cadastrado com esse CPF/CNPJ!");
		    	            	}
	                		}
	                	}
		            }
		            else
		            {
		            	if (hasFocus)
		            	{
		            		if (!Cadastrar.equals("Cadastrar"))
		                	{
		            			// CPF is locked while editing unless the checkbox is set, so skip to the next field
		            			if (Cadastrar.equals("Alterar") && !chkExcluir.isChecked())
			                	{
			                		txtRGIE.requestFocus();
			                	}
		                	}
		            	}
		            }
		        }
		});
		
		btnOk = (Button) view.findViewById(R.id.CadCliente_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is the only mandatory field; nothing is written while it is empty.
				if (TextUtils.isEmpty(txtNome.getText().toString()))
				{
					Funcoes.Mensagem(getActivity(), "Campo nome é obrigatório!");
					txtNome.requestFocus();
				}
				else if (Cadastrar.equals("Cadastrar"))
				{
					// The duplicate check is repeated here because the user can press OK without
					// ever leaving the CPF field.
					if (txtCPF.getText().toString().length() > 0 && VerificarCPF(txtCPF.getText().toString().trim()) > 0)
					{
						txtCPF.getText().clear();
                		Funcoes.Mensagem(getActivity(), "Já existe um Cliente cadastrado com esse CPF/CNPJ!");
					}
					else
					{
						String datahora = Funcoes.getData();
						String Status = lblStatus.getText().toString().trim();
						// An empty spinner choice leaves the label showing "Status" (set by the
						// spinner listener), so the contains test maps both that and a blank label
						// to the stored value "3". Picking "2" plus padding gives a label of "2",
						// saved as '2'.
						if (Status.equals("                            ")) Status = "3";
						if (Status.contains("Status")) Status = "3";
						
						// An empty state is replaced by "SP" in the field itself before the insert
						// text is built, so the user also sees the default.
						if (txtEstado.getText().toString().toUpperCase().replace("'", "´").replace("&", "E").length() == 0) txtEstado.setText("SP");
						
						String strCPF = txtCPF.getText().toString().toUpperCase().replace("'", "´").replace("&", "E");
						// A complete masked CPF is 14 characters and a CNPJ 18, and both are
						// stored with punctuation; shorter input has dots, dashes and slashes
						// removed. For example "123.456" becomes "123456".
						if (strCPF.length() < 14) strCPF = strCPF.replace(".", "").replace("-", "").replace("/", "");
						
						// Every text value below is uppercased, with single quotes turned into
						// acute accents and "&" into "E" before being placed between quotes in the
						// statement.
						String strAuxiliar = Funcoes.AuxiliarCliente(); 
						// Besides the form fields, the insert writes fixed values for
						// Inadimplente, Nascimento, Inativo, country code and name, Desconto,
						// ISSRetido, Observacao, Sexo and EstadoEntrega; Limite comes from
						// CreditoCliente and Cadastro from Funcoes.AuxiliarCliente.
						Funcoes.Inserir("SET DATEFORMAT dmy Insert Into Cliente (Nome, Fantasia, CPF, RGIE, Cep, Endereco, " +
								" Numero, Complemento, Bairro, Cidade, Estado, Telefone, Fax, Celular, Email, " +
								" Contato, Data, Inadimplente, Nascimento, CodConfig, Inativo, CodPais, NomePais, Status, " +
								" Limite, Desconto, Cadastro, CodFunc, ISSRetido, Observacao, Sexo, EstadoEntrega)" +
								" Values('"+txtNome.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtFantasia.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+strCPF+"', " +
								" '"+txtRGIE.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtCep.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtEndereco.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtNumero.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtComplemento.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtBairro.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtCidade.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtEstado.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
								" '"+txtTelefone1.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
					            " '"+txtTelefone2.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
					            " '"+txtTelefone3.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
					            " '"+txtEmail.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
					            " '"+txtContato.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
					            " '"+datahora+"', 0, '1900-01-01', "+modFuncoes.CodConfig+", 0, '1058', 'BRASIL', " +
					            " '"+Status+"'," +
					            "'"+CreditoCliente()+"',"+
					            "'0',"+
					            "'"+strAuxiliar+"',"+
					            "'0',"+
					            "'False',"+
					            "'',"+
					            "'',"+
					            "'SP')");
						
						// TagClientes says which flow opened the form; for "Pedido" and
						// "CheckList" the new client is handed to that flow instead of clearing
						// the form.
						if (modFuncoes.TagClientes.equals("Pedido"))
						{
							try
							{
								// The new row's code is recovered by matching the name,
								// configuration and the same datahora written into Data by the
								// insert; if several rows match, the last one read wins.
								String queryString = "SET DATEFORMAT dmy Select Codigo From Cliente Where " +
									    " Nome = '"+txtNome.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"' " +
									    " And CodConfig="+modFuncoes.CodConfig+" And Data='"+datahora+"';";
								  ResultSet rs = Funcoes.CarregarRS(queryString);
								  while (rs.next())
								  {
									  modFuncoes.strCodCliPedido = rs.getString("Codigo");
								  }
								  rs.close();
					        }
					        catch (SQLException e)
					        {
					        	Funcoes.Alerta(getActivity(), e.toString());
					        	// Returning here leaves the form filled and skips the screen
					        	// change, so the user stays on the form after a failed lookup.
					        	return;
					        }
							
							// These shared flags are read by other screens; the pending product
							// list moves into strBuscaProdutosPedido and strProdutosPedido is
							// reset to "Vazio".
							modFuncoes.bolCarregarCli = true;
							modFuncoes.bolAltProdPedido = false;
							modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
							modFuncoes.strProdutosPedido = "Vazio";
							modFuncoes.strTelaAtual = "fgmCadPedido";
			 				TrocaFragment(new fgmCadPedido());
						}
						else if (modFuncoes.TagClientes.equals("CheckList"))
						{
							try
							{
								String queryString = "SET DATEFORMAT dmy Select Codigo From Cliente Where " +
									    " Nome = '"+txtNome.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"' " +
									    " And CodConfig="+modFuncoes.CodConfig+" And Data='"+datahora+"';";
								  ResultSet rs = Funcoes.CarregarRS(queryString);
								  while (rs.next())
								  {
									  modFuncoes.strCodCliCheckList = rs.getString("Codigo");
								  }
								  rs.close();
					        }
					        catch (SQLException e)
					        {
					        	Funcoes.Alerta(getActivity(), e.toString());
					        	return;
					        }
							
							// The configuration string "True" picks the list form of the checklist
							// screen; any other value opens the single checklist screen.
							if (modFuncoes.CheckListLista.equals("True"))
							{
								modFuncoes.strTelaAtual = "fgmCadCheckListLista";
								TrocaFragment(new fgmCadCheckListLista());
							}
							else
							{
				 				modFuncoes.strTelaAtual = "fgmCadCheckList";
				 				TrocaFragment(new fgmCadCheckList());
							}
						}
						else
			            {
							// With no calling flow, the form is cleared for the next client, which
							// also resets the mode and code.
							Limpar();
							Funcoes.Mensagem(getActivity(), "Cliente cadastrado com sucesso!");
			            }
					}
				}
				else if (Cadastrar.equals("Alterar"))
				{
					// The same status, state default and CPF normalization rules as the insert
					// branch apply before the update.
					String datahora = Funcoes.getDataHora();
					
					String Status = lblStatus.getText().toString().trim();
					if (Status.equals("                            ")) Status = "3";
					if (Status.contains("Status")) Status = "3";
					
					if (txtEstado.getText().toString().toUpperCase().replace("'", "´").replace("&", "E").length() == 0) txtEstado.setText("SP");
					
					String strCPF = txtCPF.getText().toString().toUpperCase().replace("'", "´").replace("&", "E");
					if (strCPF.length() < 14) strCPF = strCPF.replace(".", "").replace("-", "").replace("/", "");
							
					// Only the row whose Codigo equals CodCliente is changed. Data is overwritten
					// with the current date and time, and a null ISSRetido becomes 0 while any
					// other value is kept.
					Funcoes.Inserir("SET DATEFORMAT dmy Update Cliente Set " +
							" Nome='"+txtNome.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Fantasia='"+txtFantasia.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" CPF='"+strCPF+"', " +
							" RGIE='"+txtRGIE.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Cep='"+txtCep.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Endereco='"+txtEndereco.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Numero='"+txtNumero.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Complemento='"+txtComplemento.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Bairro='"+txtBairro.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Cidade='"+txtCidade.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Estado='"+txtEstado.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
							" Telefone='"+txtTelefone1.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
				            " Fax='"+txtTelefone2.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
				            " Celular='"+txtTelefone3.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
				            " Email='"+txtEmail.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
				            " Contato='"+txtContato.getText().toString().toUpperCase().replace("'", "´").replace("&", "E")+"', " +
				            " Data='"+datahora+"', Inativo=0, CodPais='1058', NomePais='BRASIL', " +
				            " Status='"+Status+"', " +
				            " ISSRetido=Case when ISSRetido is null then 0 Else ISSRetido End" +
				            " Where Codigo = "+CodCliente+";");
					
					// Limpar also switches the mode back to "Cadastrar", so a second OK after an
					// update would insert.
					Limpar();
					Funcoes.Mensagem(getActivity(), "Cliente alterado com sucesso!");
				}
			}
		});
		
		btnCancelar = (Button) view.findViewById(R.id.CadCliente_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener()
 	   {
 	   	@Override
 	   	public void onClick(final View v)
 	   	{
 	   		Funcoes.hideKeyboard(getActivity(), txtNome);
 	   		
 	   		// When the company name contains a certain text, cancel always opens the elevator
 	   		// query screen; otherwise "Consultar" returns to the client list with TagClientes set
 	   		// to "Pedido", and any other mode returns to the main screen.
 	   		if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
 	   		{
 	   			if (Cadastrar.equals("Consultar"))
 	 	   		{
 	   				modFuncoes.TagClientes = "Pedido";
 	 	 				modFuncoes.strTelaAtual = "fgmClientes";
 	 	 		    TrocaFragment(new fgmClientes());
 	   			}
 	   			else
 	   			{
 	   				modFuncoes.strTelaAtual = "fgmMDI";
 	 	 			TrocaFragment(new fgmMDI());
 	   			}
 	   		}
 	   		else
 	   		{
 	   			modFuncoes.strTelaAtual = "fgmConElevador";
   	 			TrocaFragment(new fgmConElevador());
 	   		}
 	   	}
 	   });
		
		btnCep = (ImageButton) view.findViewById(R.id.CadCliente_btnCep);
 	   btnCep.setOnClickListener(new View.OnClickListener()
	   {
	   	@Override
	   	public void onClick(final View v)
	   	{
	   		// ConsultaCep throws when the lookup fails or returns fewer than four parts; the catch
	   		// then clears the address fields instead of leaving stale ones.
	   		try
	   		{
	   			Funcoes.hideKeyboard(getActivity(), txtCep);
	   			ConsultaCep();
	   		}
	   		catch (Exception e)
	   		{
	   			txtEndereco.getText().clear();
	   			txtBairro.getText().clear();
	   			txtCidade.getText().clear();
	   			txtEstado.getText().clear();
	   		}
	   	}
	   });
		
		btnConCli = (ImageButton) view.findViewById(R.id.CadCliente_btnConsulta);
		btnConCli.setOnClickListener(new View.OnClickListener()
 	   {
 	   	@Override
 	   	public void onClick(final View v)
 	   	{
	   		try
	   		{
	   			Funcoes.hideKeyboard(getActivity(), txtNome);
	   			// strTelaAtual is set to this screen while the client list opens, with TagClientes
	   			// "Cliente".
	   			modFuncoes.TagClientes = "Cliente";
		 		modFuncoes.strTelaAtual = "fgmCadCliente";
		 		TrocaFragment(new fgmClientes());
	   		}
	   		catch (Exception e){}
 	   	}
 	   });
		
		btnCamera = (ImageButton) view.findViewById(R.id.CadCliente_btnCamera);
		btnCamera.setOnClickListener(new View.OnClickListener()
 	   {
 	   	@Override
 	   	public void onClick(final View v)
 	   	{
 	   		try
 	   		{
	 	   		// A code of 0, as left by Limpar, means no client is loaded, so there is nothing
	 	   		// to attach a photo to.
	 	   		if (CodCliente == 0)
	 	   		{
	 	   			Funcoes.Mensagem(getActivity(), "Selecione um cliente para atualizar a foto!");
	 	   		}
	 	   		else
	 	   		{
	 	   			// The photo screen reads the client code from its own static field, which must
	 	   			// be set before the switch.
	 	   			fgmFotoCliente.strCodigoCliente = String.valueOf(CodCliente);
	 				modFuncoes.strTelaAtual = "fgmFotoCliente";
	 				TrocaFragment(new fgmFotoCliente());
	 	   		}
 	   		}
 	   		catch (Exception e){}
 	   	}
 	   });
		
		cboStatus = (Spinner) view.findViewById(R.id.CadCliente_cboStatus);
		// The same row layout is used for the closed spinner and its drop-down.
		adpStatus = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetStatus);
		adpStatus.setDropDownViewResource(R.layout.item_opc_cboopcionais);
		cboStatus.setAdapter(adpStatus);
		cboStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    	{
			@Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				String Status = "";
				
				try
		        {
					// Spinner items carry trailing padding; the label gets the trimmed text, and
					// the blank first item is shown as "Status".
					Status = cboStatus.getItemAtPosition(cboStatus.getSelectedItemPosition()).toString();
					
					lblStatus.setText(Status);
		        }
		        catch (Exception e){return;}
				
				try
		        {
					if (Status.equals("                            "))
					{
						lblStatus.setText("Status");
					}
					else
			        {
						lblStatus.setText(Status.trim());
			        }
		        }
		        catch (Exception e){}
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent){}
    	});
		
		// A client is loaded only when another screen set bolCarregarCli; the CPF then starts
		// locked with the locked background, and the checkbox unlocks it.
		if (modFuncoes.bolCarregarCli)
		{
			Carregar();
			txtCPF.setEnabled(false);
			relCPF.setBackgroundColor(Color.parseColor("#EEEEE0"));
		}
		else
		{
			if (modFuncoes.bolCarregarCli)
			{
				Limpar();
			}
		}
		
		try
        {
			txtSaldoDevedor.setEnabled(false);
			lblSaldoDevedor.setVisibility(View.VISIBLE);
			Integer intTotal = txtSaldoDevedor.length();
        }
        catch (Exception e){}
		
		// Read-only mode hides OK and the search button and disables every input, including the
		// status spinner and CEP lookup.
		if (Cadastrar.equals("Consultar"))
	    {
			btnOk.setVisibility(View.INVISIBLE);
			btnConCli.setVisibility(View.INVISIBLE);
	    	
	    	txtNome.setEnabled(false);
		    txtFantasia.setEnabled(false);
		    txtCPF.setEnabled(false);
		    txtRGIE.setEnabled(false);
		    txtCep.setEnabled(false);
		    txtEndereco.setEnabled(false);
		    txtNumero.setEnabled(false);
		    txtComplemento.setEnabled(false);
		    txtBairro.setEnabled(false);
		    txtCidade.setEnabled(false);
		    txtEstado.setEnabled(false);
		    txtTelefone1.setEnabled(false);
		    txtTelefone2.setEnabled(false);
		    txtTelefone3.setEnabled(false);
		    txtEmail.setEnabled(false);
		    txtContato.setEnabled(false);
		    lblStatus.setEnabled(false);
		    txtSaldoDevedor.setEnabled(false);
		    lblSaldoDevedor.setEnabled(false);
		    btnCep.setEnabled(false);
		    cboStatus.setEnabled(false);
	    }
	    else
	    {
	    	try
	        {
	    		// Coming from an order, the search button is hidden; other flows show it.
	    		if (modFuncoes.TagClientes.equals("Pedido"))
	    		{
	    			btnConCli.setVisibility(View.INVISIBLE);
	    		}
	    		else
	    		{
	    			btnConCli.setVisibility(View.VISIBLE);
	    		}
	        }
	        catch (Exception e){}
	    	
	    	txtNome.setEnabled(true);
		    txtFantasia.setEnabled(true);
		    txtCPF.setEnabled(true);
		    txtRGIE.setEnabled(true);
		    txtCep.setEnabled(true);
		    txtEndereco.setEnabled(true);
		    txtNumero.setEnabled(true);
		    txtComplemento.setEnabled(true);
		    txtBairro.setEnabled(true);
		    txtCidade.setEnabled(true);
		    txtEstado.setEnabled(true);
		    txtTelefone1.setEnabled(true);
		    txtTelefone2.setEnabled(true);
		    txtTelefone3.setEnabled(true);
		    txtEmail.setEnabled(true);
		    txtContato.setEnabled(true);
		    lblStatus.setEnabled(true);
		    txtSaldoDevedor.setEnabled(true);
		    lblSaldoDevedor.setEnabled(true);
		    btnCep.setEnabled(true);
		    cboStatus.setEnabled(true);
	    }
		
		txtNome.requestFocus();
		
		// Header and footer colors come from shared strings; Color.parseColor throws
		// IllegalArgumentException for text it cannot parse.
		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
		relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
		
		return view;
	}
	
	/**
	 * Resets every input, the CPF mode and mask, the lock state, the static mode and code, the
	 * load flag and the status spinner, so the next OK inserts a new client.
	 */
	public void Limpar()
	{
		txtNome.getText().clear();
		txtFantasia.getText().clear();
		txtCPF.getText().clear();
		txtCPF.setEnabled(true);
		txtCPF.setFocusable(true);
		
		radCNPJ.setChecked(false);
		radCPF.setChecked(true);
		// The CPF mask is reattached even if CNPJ was active, matching the CPF radio set just
		// above.
		txtCPF.removeTextChangedListener(cpfMask);
		cpfMask = Mask.insert("###.###.###-##", txtCPF);
		txtCPF.addTextChangedListener(cpfMask);
		
		txtRGIE.getText().clear();
		txtCep.getText().clear();
		txtEstado.getText().clear();
		txtCidade.getText().clear();
		txtEndereco.getText().clear();
		txtNumero.getText().clear();
		txtComplemento.getText().clear();
		txtBairro.getText().clear();
		txtTelefone1.getText().clear();
		txtTelefone2.getText().clear();
		txtTelefone3.getText().clear();
		txtEmail.getText().clear();
		txtContato.getText().clear();
		chkExcluir.setChecked(false);
		relCPF.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		Cadastrar = "Cadastrar";
		CodCliente = 0;
		modFuncoes.bolCarregarCli = false;
		// Position 0 is the blank status entry, which the spinner listener shows as "Status".
		cboStatus.setSelection(0);
		txtNome.requestFocus();
	}
	
	// Spinner entries are padded with spaces; the first one stands for "no status"
	public void CarregarStatus()
	{
		vetStatus.add("                            ");
		vetStatus.add("1                            ");
		vetStatus.add("2                            ");
		vetStatus.add("3                            ");
		vetStatus.add("4                            ");
		vetStatus.add("5                            ");
	}
	
	/**
	 * Fills the form from the Cliente row whose Codigo is CodCliente. Case expressions turn NULL
	 * text columns into empty strings, and Nome and CPF are read as stored.
	 */
	public void Carregar()
	{
		try
		{
			String queryString = "Select Nome, CPF, " +
					" Case When Fantasia is not NULL Then Fantasia Else '' End as Fantasia, " +
					" Case When RGIE is not NULL Then RGIE Else '' End as RGIE, " +
					" Case When CEP is not NULL Then CEP Else '' End as CEP, " +
					" Case When Endereco is not NULL Then Endereco Else '' End as Endereco, " +
					" Case When Numero is not NULL Then Numero Else '' End as Numero, " +
					" Case When Complemento is not NULL Then Complemento Else '' End as Complemento, " +
					" Case When Bairro is not NULL Then Bairro Else '' End as Bairro, " +
					" Case When Cidade is not NULL Then Cidade Else '' End as Cidade, " +
					" Case When Estado is not NULL Then Estado Else '' End as Estado, " +
					" Case When Telefone is not NULL Then Telefone Else '' End as Telefone, " +
					" Case When Fax is not NULL Then Fax Else '' End as Fax, " +
					" Case When Celular is not NULL Then Celular Else '' End as Celular, " +
					" Case When Email is not NULL Then Email Else '' End as Email, " +
					" Case When Contato is not NULL Then Contato Else '' End as Contato, " +
					" Case When Status is not NULL Then Status Else '' End as Status " +
			" From Cliente Where Codigo = "+CodCliente;
			ResultSet rs = Funcoes.CarregarRS(queryString);
			while (rs.next())
			{
				txtNome.setText(rs.getString("Nome"));
				txtFantasia.setText(rs.getString("Fantasia"));
				
				String CPF = rs.getString("CPF");
				if (CPF == null) CPF = "";
				
				// The stored length picks the mask: 14 characters is a formatted CPF and 18 a
				// formatted CNPJ; other lengths keep whichever mask is attached. The mask is
				// switched before the value is written into the field.
				if (CPF.length() == 14)
				{
					radCNPJ.setChecked(false);
					radCPF.setChecked(true);
					txtCPF.removeTextChangedListener(cpfMask);
					cpfMask = Mask.insert("###.###.###-##", txtCPF);
					txtCPF.addTextChangedListener(cpfMask);
				}
				
				if (CPF.length() == 18)
				{
					radCNPJ.setChecked(true);
					radCPF.setChecked(false);
					txtCPF.removeTextChangedListener(cpfMask);
					cpfMask = Mask.insert("##.###.###/####-##", txtCPF);
					txtCPF.addTextChangedListener(cpfMask);
				}
				
				txtCPF.setText(rs.getString("CPF"));
				txtRGIE.setText(rs.getString("RGIE"));
				txtCep.setText(rs.getString("CEP"));
				txtEndereco.setText(rs.getString("Endereco"));
				txtNumero.setText(rs.getString("Numero"));
				txtComplemento.setText(rs.getString("Complemento"));
				txtBairro.setText(rs.getString("Bairro"));
				txtCidade.setText(rs.getString("Cidade"));
				txtEstado.setText(rs.getString("Estado"));
				txtTelefone1.setText(rs.getString("Telefone"));
				txtTelefone2.setText(rs.getString("Fax"));
				txtTelefone3.setText(rs.getString("Celular"));
				txtEmail.setText(rs.getString("Email"));
				txtContato.setText(rs.getString("Contato"));
				// The trimmed status gets the same padding used in CarregarStatus so it matches a
				// spinner entry exactly, for example "3" becomes the "3" item. An empty status
				// becomes the padding alone, which is the first entry; a value with no matching
				// entry makes getPosition return -1.
				String Status = rs.getString("Status").trim();
				Status = Status + "                            ";
				
				if (!Status.equals(""))
				{
					int spinnerPosition = adpStatus.getPosition(Status);
					cboStatus.setSelection(spinnerPosition);
				}
				
				// The balance is recomputed from receivables every time a client is loaded.
				txtSaldoDevedor.setText(Funcoes.FormatValor(SaldoDevedor(CodCliente)));
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	
	/**
	 * Sums ValorParcela over ContaReceber rows with RecebidoOK 'False', filtering on the static
	 * CodCliente. The Case yields 0 when nothing matches, and an SQLException leaves the default
	 * "0".
	 */
	public String SaldoDevedor(int intCodCli)
	{
		String strValor = "0";
		
		try
        {
			String queryString = "Select Case when Sum(ValorParcela) is not null then Sum(ValorParcela) else 0 end as Valor " +
					" From ContaReceber Where CodCli="+CodCliente+" And RecebidoOK='False'";
			ResultSet rs = Funcoes.CarregarRS(queryString);
			while (rs.next())
			{
				strValor = rs.getString("Valor");
			}
			rs.close();
        }
        catch (SQLException e){}
		
		return strValor;
	}
	
	/**
	 * Binds the form controls to the layout; an exception here is swallowed, leaving the later
	 * fields unbound.
	 */
	public void DeclararCampos(View view)
	{
		try
        {
			txtNome = (EditText) view.findViewById(R.id.CadCliente_txtNome);
			txtFantasia = (EditText) view.findViewById(R.id.CadCliente_txtFantasia);
			txtCPF = (EditText) view.findViewById(R.id.CadCliente_txtCPF);
			txtRGIE = (EditText) view.findViewById(R.id.CadCliente_txtRG);
			txtCep = (EditText) view.findViewById(R.id.CadCliente_txtCep);
			txtEndereco = (EditText) view.findViewById(R.id.CadCliente_Endereco);
			txtNumero = (EditText) view.findViewById(R.id.CadCliente_txtNumero);
			txtComplemento = (EditText) view.findViewById(R.id.CadCliente_txtComplemento);
			txtBairro = (EditText) view.findViewById(R.id.CadCliente_txtBairro);
			txtCidade = (EditText) view.findViewById(R.id.CadCliente_txtCidade);
			txtEstado = (EditText) view.findViewById(R.id.CadCliente_txtEstado);
			txtTelefone1 = (EditText) view.findViewById(R.id.CadCliente_txtTelefone1);
			txtTelefone2 = (EditText) view.findViewById(R.id.CadCliente_txtTelefone2);
			txtTelefone3 = (EditText) view.findViewById(R.id.CadCliente_txtTelefone3);
			txtEmail = (EditText) view.findViewById(R.id.CadCliente_txtEmail);
			txtContato = (EditText) view.findViewById(R.id.CadCliente_txtContato);
			lblStatus = (TextView) view.findViewById(R.id.CadCliente_lblStatus);
			txtSaldoDevedor = (EditText) view.findViewById(R.id.CadCliente_txtSaldoDevedor);
			lblSaldoDevedor = (TextView) view.findViewById(R.id.CadCliente_lblSaldoDevedor);
			relCPF = (RelativeLayout) view.findViewById(R.id.RelativeLayout03);
        }
        catch (Exception e){}
	}
	
	public void ConsultaCep() throws IOException
	{
		// The mask characters are removed so only digits are sent; a masked "12.345-678" becomes
		// "12345678".
		String cep = txtCep.getText().toString().trim().replace("-", "").replace(".", "");
		// Result fields are separated by the pound sign: address, district, city, state
		String[] vetCep = Funcoes.ConsultaCep(cep).split("£");
		
		// A reply with fewer than four parts throws ArrayIndexOutOfBoundsException here, which the
		// CEP button handler catches.
		txtEndereco.setText(vetCep[0].toString().trim());
		txtBairro.setText(vetCep[1].toString().trim());
		txtCidade.setText(vetCep[2].toString().trim());
		txtEstado.setText(vetCep[3].toString().trim());
	}
	
	/**
	 * Returns how many clients already use the given CPF/CNPJ, or 0 when none exist or the query
	 * throws SQLException. Single quotes are doubled for the SQL literal.
	 */
	public Integer VerificarCPF(String parCPF)
	{
		Integer intCPF = 0;
		
		try
        {
            String queryString = "SELECT COUNT(*) As count From Cliente where CPF='"+parCPF.replace("'", "''")+"'" +
            		(Cadastrar.equals("Alterar") && CodCliente != null ? " And Codigo <> "+CodCliente : "");
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next())
            {
            	intCPF = rs.getInt("count");
            }
            rs.close();
        }
        catch (SQLException e){}
		
		return intCPF;
	}
	
	 /**
	  * Reads the credit limit of the current configuration, starting from "0.00" when no row is
	  * found, and returns it formatted by Funcoes.FormatValor for the Limite column.
	  */
	 private String CreditoCliente()
	 {
		 	String Credito = "0.00";
		 	
		 	try
	        {
	            String queryString = "SELECT Credito From Config where Codigo='"+modFuncoes.CodConfig+"'";
	            ResultSet rs = Funcoes.CarregarRS(queryString);
	            while (rs.next())
	            {
	            	Credito = rs.getString("Credito");
	            }
	            rs.close();
	        }
	        catch (SQLException e){}
		 	
		 	return Funcoes.FormatValor(Credito);
	 }
	 
	 /**
	  * Replaces whatever is in content_frame with the given fragment; of the two setTransition
	  * calls, the later one sets the transition used.
	  */
	 public void TrocaFragment(Fragment Fragment) 
	 {
		 FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		 trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		 trocatela.replace(R.id.content_frame, Fragment);
		 trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		 trocatela.commit();
	 }
}
